/*
 * Lets the user type feedback and posts the trimmed text as the content parameter. Empty input is
 * refused with a toast before any request is made. A successful reply thanks the user and closes
 * the screen.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.Urls;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.ZYHttp;
import com.alnetix.zhaoyang.net.ZYHttpCallback;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;

/**
 * 意见反馈：把输入的内容提交到 Urls.FEEDBACK
 */
public class FeedbackActivity extends TitleActivity implements View.OnClickListener {

	private EditText contentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_feedback);
		setTopTitle("意见反馈", R.drawable.title_back_btn, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null);
		initialViews();
	}

	@Override
	public void initialViews() {
		contentEt = (EditText) findViewById(R.id.et_feedback_content);
		findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentEt.getText().toString().trim();
		// Checked after trim, so input made only of spaces counts as empty.
		if (SB.common.isEmpty(content)) {
			ToastUtils.showToast(this, "反馈内容不能为空！");
			return;
		}
		// Nothing is sent until the final go() call; the url, method, parameter and callback are
		// gathered before it.
		ZYHttp.getSBRequest()
				.flag("意见反馈")
				.url(Urls.FEEDBACK)
				.method("post")
				.param("content", content)
				.callback(new ZYHttpCallback<Boolean>(new BaseHttpCallback<Boolean>(null) {
					@Override
					public void onSuccess(Boolean t) {
						// Only success is handled here; any other outcome is left to the wrapped
						// BaseHttpCallback.
						super.onSuccess(t);
						ToastUtils.showToast(FeedbackActivity.this, "感谢您的反馈！");
						finish();
					}
				}, Boolean.class))
				.go();
	}
}

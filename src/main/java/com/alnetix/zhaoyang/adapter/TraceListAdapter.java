/*
 * Binds each tracked topic row with its title, a trace-time label built from instime by
 * TimeUtil.getFriendlyTime, and a cover image at 80x60dp. setList passes a new list to the base
 * adapter's notifyDataSetChanged(list).
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.bean.TraceItem;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageMgmr;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

/**
 * 跟踪的主题列表：图片、标题、跟踪时间(front)，左滑露出删除(back)，用于SwipeListView
 */
public class TraceListAdapter extends SBSimpleAdapter<TraceItem> {

	public TraceListAdapter(Activity context, List<TraceItem> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_trace;
	}

	public void setList(List<TraceItem> list) {
		notifyDataSetChanged(list);
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, TraceItem item, int position) {
		SBQuery q = new SBQuery(convertView);
		q.id(R.id.tv_title).text(item.getTitle());
		q.id(R.id.tv_time).text("跟踪于" + TimeUtil.getFriendlyTime(item.getInstime()));
		// Pixel sizes from dip2px keep the image request the same physical size on any density.
		int w = SB.display.dip2px(80), h = SB.display.dip2px(60);
		ImageMgmr.showImage((ImageView) q.id(R.id.iv_photo).getView(), item.getCover_url(),
				R.drawable.logo120, R.drawable.logo120, null, w, h, true, true);
	}
}

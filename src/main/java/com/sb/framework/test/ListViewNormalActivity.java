/*
 * Test screen that fills a ListView with 50 generated Bean rows, shown through an SBSimpleAdapter
 * subclass as name, age and birthday.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.framework.R;
import com.sb.framework.view.SBSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 测试 SBSimpleAdapter：一列 Bean。
 */
public class ListViewNormalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adapter_view);
		setTitle(R.string.title_activity_adapter_view);
		List<Bean> beans = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			Bean b = new Bean();
			// Appends the index to the name each new Bean starts with.
			b.name = b.name + "-" + i;
			// Ages cycle from 18 to 57: i=0 gives 18, i=39 gives 57 and i=40 starts again at 18.
			b.age = 18 + i % 40;
			// Birthday is now minus age × 365 days, ignoring leap days. 365L makes the product
			// long; age 57 gives about 1.8e12 ms, beyond int range.
			b.birthday = new Date(System.currentTimeMillis() - b.age * 365L * 24 * 3600 * 1000);
			beans.add(b);
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new BeanAdapter(this, beans));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_adapter_view, menu);
		return true;
	}

	private static class BeanAdapter extends SBSimpleAdapter<Bean> {
		/**
		 * One formatter for all rows of this adapter, used only from fillHolder.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		BeanAdapter(Activity context, List<Bean> list) {
			super(context, list);
		}

		@Override
		protected int getLayoutId() {
			return com.alnetix.chezhu.R.layout.list_view_normal_item;
		}

		/**
		 * Every recycled row is reused, since all rows share one layout.
		 */
		@Override
		public boolean isConvertViewUseable(View convertView) {
			return true;
		}

		@Override
		public void fillHolder(ViewHolder holder, View convertView, Bean bean, int position) {
			holder.<TextView>get(com.alnetix.chezhu.R.id.tv_bean_name).setText(bean.name);
			holder.<TextView>get(com.alnetix.chezhu.R.id.tv_bean_age).setText(bean.age + "岁");
			holder.<TextView>get(com.alnetix.chezhu.R.id.tv_bean_birthday).setText(format.format(bean.birthday));
		}
	}
}

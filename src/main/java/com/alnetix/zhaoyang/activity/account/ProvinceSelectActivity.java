/*
 * Lists the provinces from Utils.getAreas() and returns the tapped one to the caller. The list is
 * kept in a field so the click handler can map a row position back to its Area. That Area goes
 * into the result Intent as a Serializable extra under "area", with result code 100. The back
 * button only closes the screen and sets no result.
 */
package com.alnetix.zhaoyang.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.bean.Area;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

/**
 * 选择省份：点中一项后以结果码100返回，extra "area" 为所选的Area
 */
public class ProvinceSelectActivity extends TitleActivity {

	/**
	 * Passed as the result code instead of RESULT_OK, so the caller must compare against 100.
	 */
	private static final int RESULT_AREA = 100;

	private List<Area> areas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_province_select);
		setTopTitle("选择省份", R.drawable.title_back_btn, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null);
		initialViews();
	}

	@Override
	public void initialViews() {
		areas = Utils.getAreas();
		ListView listView = (ListView) findViewById(R.id.lv_province);
		listView.setAdapter(new AreaAdapter(this, areas));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Area implements Serializable, which is what lets it travel in the Intent as an
				// extra.
				data.putExtra("area", areas.get(position));
				setResult(RESULT_AREA, data);
				finish();
			}
		});
	}

	private static class AreaAdapter extends SBSimpleAdapter<Area> {

		AreaAdapter(Activity context, List<Area> list) {
			super(context, list);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.activity_province_select_item;
		}

		@Override
		public boolean isConvertViewUseable(View convertView) {
			return true;
		}

		@Override
		public void fillHolder(ViewHolder holder, View convertView, Area area, int position) {
			// Each row shows only the province name.
			new SBQuery(convertView).id(R.id.tv_province_name).text(area.getName());
		}
	}
}

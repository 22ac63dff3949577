/*
 * Shows categories as text cells in a three-column grid. Each cell is drawn with thin border views
 * whose visibility depends on the cell's position. The text view carries the Cate in its tag.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.bean.Cate;
import com.sb.framework.view.SBQuery;

import java.util.List;

public class CateAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<Cate> cateList;

	public CateAdapter(Context mContext,List<Cate> cateList){
		this.mContext = mContext;
		this.cateList = cateList;
	}
	
	@Override
	public int getCount() {
		return cateList.size();
	}
	@Override
	public Object getItem(int position) {
		return cateList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every position, and convertView is never reused.
		View v = View.inflate(mContext, R.layout.cate_item_textview, null);
		SBQuery q = new SBQuery(v);
		TextView textView = (TextView) q.id(R.id.tv).getView();
		Cate cate = cateList.get(position); 
		textView.setTag(cate.getId());
		textView.setText(cate.getName());
		// Replaces the id tag set above, so the Cate object is what the tag holds.
		textView.setTag(cate);
		int count = getCount();
		int emptyCount = count - getCount();
		
		// grid borders: three cells per row, last row gets a bottom line
		q.id(R.id.iv_left).visibility(View.INVISIBLE);
		q.id(R.id.iv_bottom).visibility(View.INVISIBLE);
		
		q.id(R.id.iv_top).visibility(View.VISIBLE);
		q.id(R.id.iv_right).visibility(View.VISIBLE);
		
		// Positions 2, 5, 8 and so on are the third column, so their right border is hidden.
		if((position +1) % 3 == 0){
			q.id(R.id.iv_right).visibility(View.INVISIBLE);
			if(emptyCount > 0 && 
					 (position == (count - 4))
					){
				q.id(R.id.iv_bottom).visibility(View.VISIBLE);
			}
		} 
		// Shows a bottom line for the last three positions; with count 7, position + 1 > 4 holds
		// for positions 4, 5 and 6.
		if(position + 1 > (count - 3) ){
			q.id(R.id.iv_bottom).visibility(View.VISIBLE);
		}
		 
		return v;
	}

}

/*
 * Base list adapter in which subclasses supply a row layout and fill each row. getView reuses a
 * convert view whose tag holds a ViewHolder and which the subclass accepts; otherwise it inflates
 * a new row and tags it. ViewHolder caches child views by id per row, so each lookup runs
 * findViewById once. The list can be swapped through notifyDataSetChanged(List), and a null list
 * counts as empty.
 */
package com.sb.framework.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：每行同一个布局（getLayoutId），子类在 fillHolder 里填一行。
 */
public abstract class SBSimpleAdapter<T> extends BaseAdapter {

	private final Activity context;
	/**
	 * Not final because notifyDataSetChanged(List) replaces it.
	 */
	private List<T> list;

	public SBSimpleAdapter(Activity context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public Activity context() {
		return context;
	}

	/** 换一份数据并刷新 */
	public void notifyDataSetChanged(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// position must be within the list; a null list is not checked here.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The tag check skips convert views that carry no ViewHolder, and isConvertViewUseable
		// lets subclasses reject rows as well.
		if (convertView != null && convertView.getTag() instanceof ViewHolder && isConvertViewUseable(convertView)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Passing parent with attachToRoot false gives the row layout params from the parent
			// without adding it.
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		fillHolder(holder, convertView, getItem(position), position);
		return convertView;
	}

	/** 每行的布局 */
	protected abstract int getLayoutId();

	/** 回收来的 convertView 能否复用；false 时重新生成一行 */
	public abstract boolean isConvertViewUseable(View convertView);

	/** 把第 position 项填进这一行 */
	public abstract void fillHolder(ViewHolder holder, View convertView, T item, int position);

	/** 一行里的子 View，按 id 查一次后记住 */
	public static class ViewHolder {
		private final View row;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View row) {
			this.row = row;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V get(int id) {
			View v = views.get(id);
			// A null result is stored as well, but the next get sees null and searches again.
			if (v == null) {
				v = row.findViewById(id);
				views.put(id, v);
			}
			return (V) v;
		}
	}
}

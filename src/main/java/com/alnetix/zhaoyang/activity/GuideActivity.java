/*
 * Shows a three-page first-run guide. It inflates the three page layouts, builds one dot indicator
 * per page and hands the pages to a ViewPager through the inner adapter. The page listener
 * repaints the dots so only the selected page's dot is checked. A button on the last page opens
 * MainZYActivity and closes the guide. All setup happens in onCreate, and initialViews is left
 * empty.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private ImageView imageView;
	private ImageView[] indicators;
	private ViewGroup viewPoints;
	private ViewGroup viewPictures;
	private ArrayList<View> guideViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();

		guideViews = new ArrayList<View>();
		guideViews.add(inflater.inflate(R.layout.viewpager01, null));
		guideViews.add(inflater.inflate(R.layout.viewpager02, null));
		View view3 = getLayoutInflater().inflate(R.layout.viewpager03, null);
		View goView = view3.findViewById(R.id.tv_go);//立即开启
		// Only the third page has this button; after go is asked for MainZYActivity the guide
		// finishes, so Back does not return to it.
		goView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuideActivity.this
						.go(MainZYActivity.class);
				GuideActivity.this.finish();
			}
		});
		guideViews.add(view3);
		// The array is sized from guideViews, so pages and dots stay one-to-one, and adding a page
		// to the list adds a dot.
		indicators = new ImageView[guideViews.size()];
		viewPictures = (ViewGroup) inflater.inflate(R.layout.activity_guide,
				null);
		viewPager = (ViewPager) viewPictures.findViewById(R.id.guidePagers);
		viewPoints = (ViewGroup) viewPictures.findViewById(R.id.viewPoints);
		for (int i = 0; i < guideViews.size(); i++) {
			imageView = new ImageView(GuideActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 0, 5, 0);

			indicators[i] = imageView;

			// Page 0 is shown first, so its dot starts checked.
			if (i == 0) {
				indicators[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_checked));

			} else {
				indicators[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_unchecked));
			}
			viewPoints.addView(indicators[i]);
		}
		setContentView(viewPictures);
		viewPager.setAdapter(new NavigationPageAdapter());
		viewPager.setOnPageChangeListener(new NavigationPageChangeListener());
	}

	@Override
	public void initialViews() {
		
	}

	/**
	 * implement the Adapter for PageView
	 */
	class NavigationPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The adapter reuses the three views held in guideViews instead of inflating new ones, so
		 * each position always maps to the same View object, which is what isViewFromObject
		 * compares against.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(guideViews.get(position));

			return guideViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(guideViews.get(position));
		}
	}

	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is first set checked, then every dot except the one at position is reset
			// to unchecked; selecting page 2 leaves only indicators[2] checked.
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_checked));
				if (position != i) {
					indicators[i].setImageDrawable(getResources().getDrawable(
							R.drawable.point_unchecked));
				}
			}
		}
	}
}

/*
 * Main screen: a HomeFragment holds the article list, and a sliding menu behind it offers
 * categories and shortcut entries. onCreate attaches or recovers the fragment, wires the menu
 * clicks and requests the category list. The first category to arrive is selected, which sets the
 * title text and tells the fragment to load that category. onResume refreshes the login label and
 * avatar from the saved UserInfo each time the screen returns. Menu clicks open other screens and
 * pass the hotspot or zan/trace kind as an extra.
 */
package com.alnetix.zhaoyang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.activity.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.activity.base.BaseSlideMenuActivity;
import com.alnetix.zhaoyang.adapter.CateAdapter;
import com.alnetix.zhaoyang.bean.Cate;
import com.alnetix.zhaoyang.fragment.HomeFragment;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.sb.framework.SB;
import com.sb.framework.view.SBQuery;

import java.util.List;

/**
 * 主界面：内容是当前分类的文章列表(HomeFragment)，标题栏的菜单按钮打开后面的侧滑菜单
 * (登录/头像、分类、消息、热点、收藏、跟踪、设置)。
 */
public class MainZYActivity extends BaseSlideMenuActivity implements View.OnClickListener {

	private HomeFragment homeFragment;
	private GridView cateGrid;
	// 当前分类，分类列表到达之前为null
	private Cate currentCate;
	private SBQuery q;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_zy);
		setBehindContentView(R.layout.menu_main_zy);
		// Leaves 80dp of the content visible while the menu is open; dip2px turns that into pixels
		// for the screen density.
		getSlidingMenu().setBehindOffset(SB.display.dip2px(80));

		// After a recreation the FragmentManager has already restored the fragment, so it is
		// looked up instead of a second one being added over it.
		if (savedInstanceState == null) {
			homeFragment = new HomeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_home_content, homeFragment).commit();
		} else {
			homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_home_content);
		}

		q = new SBQuery(this);
		q.id(R.id.tv_menu_btn).clicked(this);
		q.id(R.id.ll_menu_login).clicked(this);
		q.id(R.id.tv_menu_message).clicked(this);
		q.id(R.id.tv_menu_hot).clicked(this);
		q.id(R.id.tv_menu_zan).clicked(this);
		q.id(R.id.tv_menu_trace).clicked(this);
		q.id(R.id.tv_menu_setting).clicked(this);

		cateGrid = (GridView) findViewById(R.id.gv_menu_cate);
		// Picking a category switches the list, then slides the menu closed to show the content.
		cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCate((Cate) parent.getItemAtPosition(position));
				getSlidingMenu().showContent();
			}
		});

		loadCates();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从登录、个人信息、消息页回来时，登录项和头像可能已变
		showLoginEntry();
	}

	private void loadCates() {
		WorkerArticle.getCateList("获取分类列表", new BaseHttpCallback<List<Cate>>(null) {

			@Override
			public void onSuccess(List<Cate> list) {
				super.onSuccess(list);
				// The adapter is replaced on every successful reply, so the grid shows the latest
				// list.
				cateGrid.setAdapter(new CateAdapter(MainZYActivity.this, list));
				// 第一次拿到分类时显示第一个分类
				if (currentCate == null && SB.common.isNotEmpty(list)) {
					selectCate(list.get(0));
				}
			}
		});
	}

	/**
	 * Keeps the category, shows its name in the title and asks the fragment to reload from the
	 * first page; cate must be non-null.
	 */
	private void selectCate(Cate cate) {
		currentCate = cate;
		q.id(R.id.tv_cate_name).text(cate.getName());
		homeFragment.loadCate(cate.getId());
	}

	/**
	 * 当前分类的名称
	 */
	public String getCateName() {
		// Returns the empty string rather than null before any category is chosen.
		return currentCate == null ? "" : currentCate.getName();
	}

	private void showLoginEntry() {
		UserInfo user = new UserInfo();
		user.load();
		q.id(R.id.tv_menu_login).text(LoginStatusUtil.isLogined() ? user.nickname : "登录");

		// 有未读消息时换成未读消息头像
		int unread = 0;
		// A missing or non-numeric unread count is treated as zero, so the plain avatar shows.
		try {
			unread = Integer.parseInt(user.msg_unread_nums);
		} catch (NumberFormatException e) {
		}
		q.id(R.id.iv_menu_avatar).image(unread > 0 ? C.UN_READ_MESSAGE_ID : R.drawable.icon_person);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here match no case and do nothing.
		switch (v.getId()) {
		case R.id.tv_menu_btn:
			getSlidingMenu().toggle();
			break;
		case R.id.ll_menu_login:
			startActivity(new Intent(this, LoginStatusUtil.isLogined() ? PersonalInfoActivity.class : FastLoginActivity.class));
			break;
		case R.id.tv_menu_message:
			startActivity(new Intent(this, HotspotActivity.class).putExtra(C.HOTSPOT_TYPE, C.HOTSPOT_MESSAGE));
			break;
		case R.id.tv_menu_hot:
			startActivity(new Intent(this, HotspotActivity.class).putExtra(C.HOTSPOT_TYPE, C.HOTSPOT_ARTICLE));
			break;
		case R.id.tv_menu_zan:
			startActivity(new Intent(this, ZanAndTraceActivity.class).putExtra(C.ZAN_OR_TRACE, C.ZAN));
			break;
		case R.id.tv_menu_trace:
			startActivity(new Intent(this, ZanAndTraceActivity.class).putExtra(C.ZAN_OR_TRACE, C.TRACE));
			break;
		case R.id.tv_menu_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}
}

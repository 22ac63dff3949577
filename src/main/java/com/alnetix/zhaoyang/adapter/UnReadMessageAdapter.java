/*
 * Binds a message row: its memo text, the linked article's title and a friendly time. All three
 * are drawn grey once the message is read and dark otherwise.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.bean.UnReadMessage;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.sb.framework.SB;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

/**
 * 我的消息列表：消息内容、对应文章标题、时间；未读黑字，已读灰字。
 * 三个文字按 msgid、msgid+"title"、msgid+"time" 打tag，标记已读后由HotspotActivity置灰。
 */
public class UnReadMessageAdapter extends SBSimpleAdapter<UnReadMessage> {

	public UnReadMessageAdapter(Activity context, List<UnReadMessage> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_unread_message;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, UnReadMessage msg, int position) {
		SBQuery q = new SBQuery(convertView);
		String id = msg.getMsgid();
		// The colour is chosen once per row, so all three texts match.
		int color = msg.isRead() ? Color.GRAY : Color.parseColor("#333333");
		// The bare message id tags the content view; the title and time views add suffixes so each
		// tag stays distinct.
		q.id(R.id.tv_content).text(msg.getMeno()).textColor(color).getView().setTag(id);
		String title = msg.getArticle().getTitle();
		// An empty title shows the text for a deleted original instead of the prefix with nothing
		// after it.
		q.id(R.id.tv_title).text(SB.common.isEmpty(title) ? "原文已被删除" : "原文：" + title).textColor(color).getView().setTag(id + "title");
		q.id(R.id.tv_time).text(TimeUtil.getFriendlyTime(msg.getInstime())).textColor(color).getView().setTag(id + "time");
	}
}

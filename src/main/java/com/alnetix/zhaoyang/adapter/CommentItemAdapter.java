/*
 * Binds each comment row and handles its like button. Tags on the row and on the like views let
 * other code find a comment's views by id. A tap sends a like request only when ZYConfig has no
 * record of a like for that id. On success it records the id, raises the count in the item,
 * redraws the list and passes the new count to CurrentArticleAgent.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.ZYConfig;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Author;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.sb.framework.SB;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

/**
 * 评论列表(评论页和详情页的热门评论)：作者、内容、时间、赞数和赞按钮。
 * 行按 setTag(R.drawable.logo57, 评论id) 标记；iv_zan / tv_zan_num 按 评论id+"iv" / 评论id+"tv" 打tag。
 */
public class CommentItemAdapter extends SBSimpleAdapter<ArticleCommentInfo> {

	public CommentItemAdapter(Activity context, List<ArticleCommentInfo> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_comment;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, final ArticleCommentInfo c, int position) {
		final String id = c.getId();
		convertView.setTag(R.drawable.logo57, id);
		SBQuery q = new SBQuery(convertView);
		q.id(R.id.tv_nickname).text(c.getAuthor().getNickname());
		// 本地刚提交的评论内容可能带<font>标签，instime为"-1"；服务端的回复带reply作者，加同样的前缀
		Author reply = c.getReply();
		// A reply with a nickname gets a coloured "reply nickname:" prefix; the whole string is
		// then parsed as HTML, so tags inside the content render too.
		String content = reply != null && SB.common.isNotEmpty(reply.getNickname())
				? "回复<font color='#25b0e2'>" + reply.getNickname() + "</font>:" + c.getContent() : c.getContent();
		q.id(R.id.tv_content).text(Html.fromHtml(content));
		// An instime of "-1" shows the word for just now instead of being parsed as a time.
		q.id(R.id.tv_time).text("-1".equals(c.getInstime()) ? "刚刚" : TimeUtil.getFriendlyTime(c.getInstime()));
		q.id(R.id.tv_zan_num).text(c.getZan_nums()).getView().setTag(id + "tv");

		ImageView zanIv = (ImageView) q.id(R.id.iv_zan).getView();
		zanIv.setTag(id + "iv");
		boolean zanned = ZYConfig.isZannedComment(id);
		zanIv.setSelected(zanned);
		zanIv.setImageResource(zanned ? R.drawable.commit_zan_on : R.drawable.detail_article_zan);
		zanIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A comment already recorded as liked returns here without a request, so a second
				// tap sends nothing.
				if (ZYConfig.isZannedComment(id)) {
					return;
				}
				WorkerComment.zanComment("赞评论", id, new BaseHttpCallback<Boolean>(null) {
					@Override
					public void onSuccess(Boolean t) {
						super.onSuccess(t);
						ZYConfig.addZannedComment(id);
						// The count comes from the item, not the view: zan_nums "7" becomes "8".
						int count = Integer.parseInt(c.getZan_nums()) + 1;
						c.setZan_nums(count + "");
						// Redrawing rebinds the row, and isZannedComment then switches the icon to
						// the liked image.
						notifyDataSetChanged();
						CurrentArticleAgent.changeZanCountOnUI2(id, count);
					}
				});
			}
		});
	}
}

/*
 * Binds article rows for the hot list: title, comment and like counts, and a cover image requested
 * through ImageMgmr at 80x60dp. ZannedArticleAdapter reuses this binding with another layout.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.bean.Article;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageMgmr;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

/**
 * 热点文章列表：封面、标题、评论数和赞数。
 * 两个计数按 文章id+"comment" / 文章id+"zan" 打tag，供各界面更新计数时查找。
 */
public class HotArticleAdapter extends SBSimpleAdapter<Article> {

	public HotArticleAdapter(Activity context, List<Article> list) {
		super(context, list);
	}

	@Override
	public boolean isConvertViewUseable(View convertView) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_hot_article;
	}

	@Override
	public void fillHolder(ViewHolder holder, View convertView, Article article, int position) {
		SBQuery q = new SBQuery(convertView);
		q.id(R.id.tv_title).text(article.getTitle());
		// Counts are shown as the server strings, unchanged.
		q.id(R.id.tv_message_num).text(article.getComment_nums()).getView().setTag(article.getId() + "comment");
		q.id(R.id.tv_zan_num).text(article.getZan_nums()).getView().setTag(article.getId() + "zan");
		// Converted on each bind so the requested image size matches the screen density.
		int w = SB.display.dip2px(80), h = SB.display.dip2px(60);
		ImageMgmr.showImage((ImageView) q.id(R.id.iv_photo).getView(), article.getCover_url(),
				R.drawable.logo120, R.drawable.logo120, null, w, h, true, true);
	}
}

/*
 * Fills each home-list row from an Article. The row's parts are category name, cover image, a
 * friendly publish time, like and comment counts, title, and a selected state on the like icon.
 * The cover is sized to full screen width at a fixed 640:452 ratio before loading. Tapping it
 * opens DetailArticleActivity with the article and records it as the current article.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageMgmr;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.SBSimpleAdapter;

import java.util.List;

public class ArticleAdapter extends SBSimpleAdapter<Article>{
	
	public ArticleAdapter(Activity context, List<Article> list) {
		super(context, list);
	} 

	/**
	 * Returns true for every convertView, so any recycled row is accepted without checking.
	 */
	@Override
	public boolean isConvertViewUseable(View convertView) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_item;
	}
	
	@Override
	public void fillHolder(ViewHolder holder, View convertView,
			final Article article, int position) { 
		
		SBQuery q = new SBQuery(convertView);
		
		TextView itemNameTv = (TextView)convertView.findViewById(R.id.tv_desp);
		ImageView coverPhotoImg = (ImageView)convertView.findViewById(R.id.iv_photo);
		TextView publishTimeTv = (TextView)convertView.findViewById(R.id.tv_publish_time);
		ImageView zanIv = (ImageView)convertView.findViewById(R.id.iv_zan);
		TextView zanNumTv = (TextView)convertView.findViewById(R.id.tv_zan_num);
		TextView messageNumTv = (TextView)convertView.findViewById(R.id.tv_message_num);
		// Tags built from the article id plus a suffix, so the comment and like count views of
		// each row carry distinct tags.
		messageNumTv.setTag(article.getId() + "comment");
		zanNumTv.setTag(article.getId() + "zan");
		 
		coverPhotoImg.setScaleType(ImageView.ScaleType.FIT_XY);

		// Scales the fixed 640:452 ratio to the screen; a 1080 px wide screen gives 1080 * 452 /
		// 640 = 762.75, truncated to 762.
		int height = (int) (SB.display.screenWidth * 452.0 / 640.0);
		ViewGroup.LayoutParams lp = coverPhotoImg.getLayoutParams();
		lp.height = height;
		coverPhotoImg.setLayoutParams(lp);
		ImageMgmr.showImage(coverPhotoImg, article.getCover_url(),
				R.drawable.logo1024, R.drawable.logo1024, null,
				SB.display.screenWidth, height, true, true);
		itemNameTv.setText(article.cate_name);
		publishTimeTv.setText(TimeUtil.getFriendlyTime(article.getInstime()));
		zanNumTv.setText(article.getZan_nums());
		messageNumTv.setText(article.getComment_nums());
		q.id(R.id.tv_title).text(article.getTitle());
		
		String isFollowedStr = article.getIs_followed();
		// A null or empty value clears the zan icon's selection. Any other value must be
		// an integer, or parseInt throws NumberFormatException.
		if(isFollowedStr == null || "".equals(isFollowedStr) ){
			zanIv.setSelected(false);
		}else{
			// Rewrites the stored flag to "0" or "1", so any non-zero value, such as "2", becomes
			// "1" and selects the icon.
			int is_followed = Integer.parseInt(article.getIs_followed());
			if(is_followed  == 0){
				article.setIs_followed("0");
				zanIv.setSelected(false);
			}else{
				article.setIs_followed("1");
				zanIv.setSelected(true);
			}
		}
		
		//进入文章详情页面
		coverPhotoImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 
				Intent it = new Intent(context(), DetailArticleActivity.class);	
				// putExtra with an object requires Article to be Serializable or Parcelable.
				it.putExtra("article", article);
				context().startActivity(it);
				
				// Any exception from recording the current article is ignored; the detail screen
				// has already been started.
				try {
					CurrentArticleAgent.setCurrent(article);
				} catch (Exception e) {
				}
				
			} 
		});
		
	}
	

}

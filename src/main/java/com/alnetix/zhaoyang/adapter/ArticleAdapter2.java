/*
 * Adapts a list of Article objects to home-list rows with a plain BaseAdapter and a ViewHolder
 * kept in each row's tag. Each row loads its cover through Universal Image Loader. When loading
 * completes, the view is resized to full screen width with a height that keeps the bitmap's aspect
 * ratio. The category text comes from the hosting MainZYActivity, so the context must be that
 * activity. The like icon's selected state starts from the article's is_followed flag, and tapping
 * it only toggles the icon.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ArticleAdapter2 extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Holds whichever holder the latest getView call used; it is reassigned on every call.
	 */
	private ViewHolder holder;
	private List<Article> articleList;
	
	private String TAG = "ArticleAdapter"; 
	
	
	public ArticleAdapter2(Context mContext,List<Article> articleList){
		this.mContext = mContext;
		this.articleList = articleList;
	}
	
	@Override
	public int getCount() {
		return articleList.size();
	}
	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		final Article article = articleList.get(position);
		holder = null;
		
		// A new row is inflated only when none is recycled; its looked-up views are cached in a
		// holder stored as the row's tag and reused later.
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.fragment_home_item, null);
			
			holder.itemNameTv = (TextView)convertView.findViewById(R.id.tv_desp);
			holder.coverPhotoImg = (ImageView)convertView.findViewById(R.id.iv_photo);
			holder.publishTimeTv = (TextView)convertView.findViewById(R.id.tv_publish_time);
			holder.zanIv = (ImageView)convertView.findViewById(R.id.iv_zan);
			holder.zanNumTv = (TextView)convertView.findViewById(R.id.tv_zan_num);
			holder.messageIv = (ImageView)convertView.findViewById(R.id.iv_message);
			holder.messageNumTv = (TextView)convertView.findViewById(R.id.tv_message_num);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CLog.d(TAG, article.getZan_nums() + "");
		
		// Width is final so the load listener can read it.
		final int  width = (int) DensityUtil.getWidthInPx(mContext);
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(R.drawable.logo120);
		builder.showImageForEmptyUri(R.drawable.logo120);
		builder.showImageOnFail(R.drawable.logo120);
		builder.resetViewBeforeLoading(true);
		// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions options = builder.build();

		String coverUrl = article.getCover_url();
		
		// The stub, empty-URI and failure cases all show the same logo; resetViewBeforeLoading
		// clears a recycled row's previous image first.
		UniversalImageLoaderUtil.getImageLoader().displayImage(coverUrl, holder.coverPhotoImg, options,new ImageLoadingListener() {
	         
	           @Override
	           public void onLoadingStarted(String imageUri, View view) {
	           }
	 
	           @Override
	           public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	           }
	 
	           @Override
	           public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
	           {
	        	   
	        	   
	        	   // Resizes only for a non-null, non-empty URI; the listener then receives the
	        	   // view the loader displayed into.
	        	   if(imageUri != null && !"".equals(imageUri)){
	        		   ImageView iv = (ImageView)view;
		        	   iv.getLayoutParams().width = width;
	        		   // Height = width / (bitmap width / bitmap height). With a width of 1080 and
	        		   // a 640x452 bitmap: 640/452 ≈ 1.416, and 1080 / 1.416 ≈ 762.
	        		   float iwidth = loadedImage.getWidth();
		        	   float iheight = loadedImage.getHeight();
		        	   
		        	   // keep the bitmap's aspect ratio at full screen width
		        	   iv.getLayoutParams().height = (int) (width/(iwidth/iheight));
		        		   
		        	   iv.setScaleType(ImageView.ScaleType.FIT_XY);
		        	   iv.setVisibility(View.VISIBLE);
	        	   }
	                 
	           }
	 
	           @Override
	           public void onLoadingCancelled(String imageUri, View view) {
	           }
	     });
		
		// Throws ClassCastException unless the adapter was built with a MainZYActivity; every row
		// shows that activity's category name.
		MainZYActivity activity = (MainZYActivity)mContext;
		holder.itemNameTv.setText(activity.getCateName());
		holder.publishTimeTv.setText(TimeUtil.getDateString(article.getInstime()));
		holder.zanNumTv.setText(article.getZan_nums());
		holder.messageNumTv.setText(article.getComment_nums());
		
		String isFollowedStr = article.getIs_followed();
		// Null or empty clears the icon's selection. Any other value must parse as an
		// int.
		if(isFollowedStr == null || "".equals(isFollowedStr) ){
			holder.zanIv.setSelected(false);
		}else{
			// Normalises the flag: 0 stays "0" and is unselected; any other integer becomes "1"
			// and is selected; a non-integer throws NumberFormatException.
			int is_followed = Integer.parseInt(article.getIs_followed());
			if(is_followed  == 0){
				article.setIs_followed("0");
				holder.zanIv.setSelected(false);
			}else{
				article.setIs_followed("1");
				holder.zanIv.setSelected(true);
			}
		}
		
		holder.coverPhotoImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, DetailArticleActivity.class);	
				it.putExtra("article", article);
				mContext.startActivity(it);
			}
		});
		
		// Flips only the icon's selected state; the article and the like count are not changed.
		holder.zanIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView)v;
				if (iv.isSelected()) {
					iv.setSelected(false);
				} else {
					iv.setSelected(true);
				}
			}
		});
		holder.messageIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			} 
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private ImageView coverPhotoImg,zanIv,messageIv;
		private TextView itemNameTv,publishTimeTv,zanNumTv,messageNumTv;
	}
	
	public List<Article> getArticleList() {
		return articleList;
	}
	/**
	 * Swaps the backing list without notifying observers, so the list view refreshes only after
	 * notifyDataSetChanged.
	 */
	public void setArticleList(List<Article> articleList) {
		this.articleList = articleList;
	}
	
	
}

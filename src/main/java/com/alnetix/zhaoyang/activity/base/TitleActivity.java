/*
 * Gives activities a shared screen made of a title bar and a content frame. The title bar has a
 * left image button, a right image button and a title text. onCreate sets that layout and stores
 * the views and an inflater in fields, so subclasses must call super.onCreate before setContent or
 * any title setter. The setTopTitle overloads build on each other: image, then background, then
 * the three-listener form that sets text, visibility and click handlers.
 */
package com.alnetix.zhaoyang.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.chezhu.R;

/**
 * layout结构带标题topBar的Activity
 */
public abstract class TitleActivity extends BaseActivity{
	private  LayoutInflater mLayoutInflater;
	private FrameLayout content;
	/**
	 * Public so subclasses can reach the bar's views directly; all of them stay null until
	 * onCreate has run.
	 */
	public ImageView left_btn,right_btn;
	public TextView  title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_layout);
		mfindViewByIds();
	}

	private void mfindViewByIds() {
		left_btn=(ImageView)findViewById(R.id.left_btn);
		right_btn=(ImageView)findViewById(R.id.right_btn);
		title=(TextView)findViewById(R.id.title);
		content=(FrameLayout)findViewById(R.id.content);
		mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void clickTitle(View.OnClickListener clicktitle) {
		  title.setOnClickListener(clicktitle);
	}
	/**
	 * Clearing the frame first means each call replaces the body rather than stacking layouts;
	 * inflating with the frame as root attaches the result to it.
	 */
	public void setContent(int layout) {
		content.removeAllViews();
		mLayoutInflater.inflate(layout, content);
	}

	public void setTopOnlyTitle(String mtitle) {
		title.setText(mtitle);
	}
	/**
	 * string id
	 */
	public void setTopOnlyTitle(int mtitle) {
		title.setText(mtitle);
	}

	
	/**
	 * A null listener makes the button INVISIBLE, so it keeps its space in the bar; a non-null one
	 * shows it and replaces its click handler.
	 */
	public void setTopTitle(int mtitle,View.OnClickListener onLeft,View.OnClickListener onRight) {
		
		title.setText(mtitle);
		if(onLeft!= null) {
			left_btn.setVisibility(View.VISIBLE);
			left_btn.setOnClickListener(onLeft);
		} else left_btn.setVisibility(View.INVISIBLE);
		
		if(onRight!= null) {
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setOnClickListener(onRight);
		}else right_btn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * leftPic and rightPic become button backgrounds; a zero id keeps whatever background is
	 * already set.
	 */
	public void setTopTitle(int mtitle,int leftPic,View.OnClickListener onLeft,int rightPic,View.OnClickListener onRight) {
		if(leftPic!=0){
			left_btn.setBackgroundResource(leftPic);
		}
		if(rightPic!=0){
			right_btn.setBackgroundResource(rightPic);
		}
		setTopTitle(mtitle, onLeft, onRight);
	}
	
	public void setTopTitle(String mtitle,View.OnClickListener onLeft,View.OnClickListener onRight) {
		title.setText(mtitle);
		if(onLeft!= null) {
			left_btn.setVisibility(View.VISIBLE);
			left_btn.setOnClickListener(onLeft);
		}  else left_btn.setVisibility(View.INVISIBLE);
		
		if(onRight!= null) {
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setOnClickListener(onRight);
		} else right_btn.setVisibility(View.INVISIBLE);
	}
	
	public void setTopTitle(String mtitle,int leftPic,View.OnClickListener onLeft,int rightPic,View.OnClickListener onRight) {
		if(leftPic!=0){
			left_btn.setBackgroundResource(leftPic);
		}
		if(rightPic!=0){
			right_btn.setBackgroundResource(rightPic);
		}
		setTopTitle(mtitle,onLeft,onRight);
	}
	
	
	/**
	 * The ImgResId arguments set the drawn image on top of the background; zero keeps the current
	 * image, and visibility is left to the overloads called next.
	 */
	public void setTopTitle(int mtitle,int leftImgResId,int leftPic,View.OnClickListener onLeft,int rightImgResId,int rightPic,View.OnClickListener onRight) {
		if(leftImgResId!=0){
			left_btn.setImageResource(leftImgResId);
		}
		if(rightImgResId!=0){
			right_btn.setImageResource(rightImgResId);
		}
		setTopTitle(mtitle,leftPic,onLeft,rightPic,onRight);
	}
	
	/**
	 * 当rightImgResId为0时先隐藏右边按钮，onRight不为null时会重新显示
	 */
	public void setTopTitle(String mtitle,int leftImgResId,int leftPic,View.OnClickListener onLeft,int rightImgResId,int rightPic,View.OnClickListener onRight) {
		if(leftImgResId!=0){
			left_btn.setImageResource(leftImgResId);
		}
		if(rightImgResId!=0){
			right_btn.setImageResource(rightImgResId);
		} else {
			// The delegated call then sets the final visibility from onRight: VISIBLE when it is
			// non-null, INVISIBLE when it is null.
			right_btn.setVisibility(View.GONE);
		}
		
		setTopTitle(mtitle,leftPic,onLeft,rightPic,onRight);
	}
	
	
}

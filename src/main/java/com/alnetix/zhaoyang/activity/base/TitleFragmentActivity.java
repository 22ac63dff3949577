/*
 * Gives fragment-capable activities the same title bar and content frame, built on
 * BaseFragmentActivity. onCreate sets the shared layout and caches the buttons, the title, the
 * frame and an inflater. Subclasses must call super.onCreate before using any setter, because
 * every setter reads those fields. The seven-argument overloads set button images and backgrounds
 * for non-zero ids, then hand off to the three-listener form for text, visibility and listeners.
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
public abstract class TitleFragmentActivity extends BaseFragmentActivity{
	private  LayoutInflater mLayoutInflater;
	private FrameLayout content;
	/**
	 * Left public for subclasses; assigned only in mfindViewByIds, so they are null before
	 * onCreate.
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
	 * The old children are removed before inflating, so calling this twice leaves only the second
	 * layout in the frame.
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
	 * Each button becomes VISIBLE with the given listener, or INVISIBLE when its listener is null.
	 * INVISIBLE still takes space, so the title's position does not shift.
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
	 * Backgrounds change only for non-zero ids; passing 0 keeps the current background.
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
	 * Image resources are applied only when non-zero. Unlike its TitleActivity counterpart, the
	 * String overload below leaves the right button's visibility to the delegated call alone.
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
	
	public void setTopTitle(String mtitle,int leftImgResId,int leftPic,View.OnClickListener onLeft,int rightImgResId,int rightPic,View.OnClickListener onRight) {
		if(leftImgResId!=0){
			left_btn.setImageResource(leftImgResId);
		}
		if(rightImgResId!=0){
			right_btn.setImageResource(rightImgResId);
		}
		setTopTitle(mtitle,leftPic,onLeft,rightPic,onRight);
	}
	
	
}

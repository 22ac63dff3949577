/*
 * Test launcher screen that wires the demo buttons to itself and sends each click to a test screen
 * chosen by the button's view id. onCreate sets the layout first, then binds every button with
 * this activity as its click listener. Image buttons open ImageViewActivity with a URL, a flag and
 * a loader name. HTTP buttons open HttpTestActivity with a method, two flags and a loader name.
 * The remaining two buttons open their activities through startTest.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.sb.framework.R;
import com.sb.framework.view.SBQuery;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * One helper shared by all bindings, and each chain in onCreate passes this activity and a new
	 * button id to it again.
	 */
	SBQuery q = new SBQuery();
	/**
	 * Image buttons 1 and 2 load url with the urlconnection loader, while buttons 3 and 4 load
	 * url2 with the volly loader.
	 */
	String url = "http://img.my.csdn.net/uploads/201309/01/1378037235_3453.jpg";
	String url2 = "http://img.my.csdn.net/uploads/201309/01/1378037235_7476.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		q.activity(this).id(R.id.btn_textview).clicked(this);
		q.activity(this).id(R.id.btn_imageview1).clicked(this);
		q.activity(this).id(R.id.btn_imageview2).clicked(this);
		q.activity(this).id(R.id.btn_imageview3).clicked(this);
		q.activity(this).id(R.id.btn_imageview4).clicked(this);
		q.activity(this).id(R.id.btn_rubbish).clicked(this);
		q.activity(this).id(R.id.btn_sbadapter).clicked(this);
		q.activity(this).id(R.id.btn_http1).clicked(this);
		q.activity(this).id(R.id.btn_http2).clicked(this);
		q.activity(this).id(R.id.btn_http3).clicked(this);
		q.activity(this).id(R.id.btn_http4).clicked(this);
		q.activity(this).id(R.id.btn_volly1).clicked(this);
		q.activity(this).id(R.id.btn_volly2).clicked(this);
		q.activity(this).id(R.id.btn_volly3).clicked(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// The checks are separate ifs, not else-if, but each button has its own view id, so at
		// most one branch runs per click.
		int id = v.getId();
		// No branch below handles btn_textview, so the text view button starts nothing.

		if (id == R.id.btn_imageview1)
		{
			// Only the boolean differs between buttons 1 and 2, and likewise between buttons 3 and
			// 4.
			ImageViewActivity.startTestImageViewOnNet(this, url, false, "urlconnection");
		}
		if (id == R.id.btn_imageview2)
		{
			ImageViewActivity.startTestImageViewOnNet(this, url, true, "urlconnection");
		}
		if (id == R.id.btn_imageview3)
		{
			ImageViewActivity.startTestImageViewOnNet(this, url2, false, "volly");
		}
		if (id == R.id.btn_imageview4)
		{
			ImageViewActivity.startTestImageViewOnNet(this, url2, true, "volly");
		}

		if (id == R.id.btn_rubbish)
		{

			startTest(RubbishOOMActivity.class);
		}
		if (id == R.id.btn_sbadapter)
		{

			startTest(ListViewNormalActivity.class);
		}

		if (id == R.id.btn_http1)
		{
			// Every HTTP test calls the same URL and varies the method, the two flags and the
			// loader; for example, btn_http3 sends a get request with both flags true.
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "get", false, false, "urlconnection");
		}
		if (id == R.id.btn_http2)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "post", false, false, "urlconnection");

		}

		if (id == R.id.btn_http3)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "get", true, true, "urlconnection");
		}

		if (id == R.id.btn_http4)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "post", false, true, "urlconnection");
		}
		if (id == R.id.btn_volly1)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "get", false, false, "volly");
		}
		if (id == R.id.btn_volly2)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "get", false, true, "volly");
		}
		if (id == R.id.btn_volly3)
		{
			HttpTestActivity.startHttp(this, "http://www.baidu.com/s", "post", false, false, "volly");
		}

	}

	private void startTest(Class<?> clazz)
	{
		// Explicit intent with this activity as its context and no extras.
		Intent i = new Intent(this, clazz);
		startActivity(i);
	}
}

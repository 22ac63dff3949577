/*
 * Memory stress screen with two buttons, each starting a task that decodes the same drawable loop
 * times. The first keeps every bitmap in a list, so they all stay reachable until the loop ends.
 * The second passes each bitmap to an SBObjectCache through recycle instead.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.sb.framework.R;
import com.sb.framework.rubbish.SBObjectCache;
import com.sb.framework.utils.SimpleAsyncTask;
import com.sb.framework.view.SBQuery;

import java.util.ArrayList;
import java.util.List;

public class RubbishOOMActivity extends Activity implements View.OnClickListener
{

	/**
	 * Number of decodes per run in both tests, so 10000 copies of one bitmap.
	 */
	private int loop = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubbish_oom);
		SBQuery q = new SBQuery(this);
		q.id(R.id.btn1).clicked(this);
		q.id(R.id.btn2).clicked(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_rubbish_oom, menu);
		return true;
	}

	@Override
	public void onClick(View v)
	{

		int i = v.getId();

		if (i == R.id.btn1)
		{
			// The decoding runs in onRunning of a SimpleAsyncTask started with go, not in the
			// click handler itself.
			new SimpleAsyncTask()
			{
				@Override
				protected void onRunning()
				{
					tryOOM();
				}
			}.go();

		}
		if (i == R.id.btn2)
		{
			new SimpleAsyncTask()
			{
				@Override
				protected void onRunning()
				{
					tryNotOOM();
				}
			}.go();

		}
	}

	private void tryOOM()
	{
		// Local list that holds a reference to each decoded bitmap until the method returns.
		List<Bitmap> list = new ArrayList<>();
		for (int i = 0; i < loop; i++)
		{
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.oom);
			list.add(b);
		}
	}

	private void tryNotOOM()
	{
		SBObjectCache rubbish = new SBObjectCache();
		for (int i = 0; i < loop; i++)
		{
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.oom);
			rubbish.recycle(b);
		}
	}
}

/*
 * Started service with no binding; START_STICKY asks the system to recreate it after it is killed,
 * and each start does nothing else.
 */
package com.alnetix.zhaoyang.neverdie;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻后台的服务，被系统杀掉后会重新启动
 */
public class NeverDieService extends Service {

	public static void startNeverDieService(Context context) {
		context.startService(new Intent(context, NeverDieService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

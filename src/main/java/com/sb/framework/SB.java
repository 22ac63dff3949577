package com.sb.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;

import java.util.Collection;

/**
 * 框架入口：保存应用 Context 与全局设置，并提供常用小工具（common / display / activity）。
 */
public class SB {

	private static Context context;
	private static boolean debug;
	private static String sharedPreferenceFileName = "sb_config";
	private static String sdRoot = C.SD_ROOT;

	public static final Common common = new Common();
	public static final Display display = new Display();
	public static final Activities activity = new Activities();

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		display.screenWidth = dm.widthPixels;
		display.density = dm.density;
	}

	public static Context getContext() {
		return context;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setSharedPreferenceFileName(String name) {
		sharedPreferenceFileName = name;
	}

	public static String getSharedPreferenceFileName() {
		return sharedPreferenceFileName;
	}

	/**
	 * @param root 外部存储下的目录，如 "/alnetix/"
	 */
	public static void setSDRoot(String root) {
		sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + root;
	}

	public static class Common {

		public boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}

		public boolean isNotEmpty(String s) {
			return !isEmpty(s);
		}

		public boolean isEmpty(Collection<?> c) {
			return c == null || c.isEmpty();
		}

		public boolean isNotEmpty(Collection<?> c) {
			return !isEmpty(c);
		}

		public int count(Collection<?> c) {
			return c == null ? 0 : c.size();
		}

		/** 短震动一下，长按时的反馈 */
		public void vibrate() {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(50);
		}
	}

	public static class Display {
		/** 屏幕宽度（px），init 后可用 */
		public int screenWidth;
		private float density = 1f;

		public int dip2px(float dip) {
			return (int) (dip * density + 0.5f);
		}
	}

	public static class Activities {

		public void startActivity(Context from, Class<?> to) {
			Intent i = new Intent(from, to);
			if (!(from instanceof Activity)) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			from.startActivity(i);
		}
	}
}

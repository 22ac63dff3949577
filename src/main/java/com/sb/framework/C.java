/*
 * Holds an external-storage folder path, ending in a slash, built at class load.
 */
package com.sb.framework;

import android.os.Environment;

public class C {
	public static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.sb.framework/";
}

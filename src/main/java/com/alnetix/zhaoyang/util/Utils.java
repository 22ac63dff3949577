package com.alnetix.zhaoyang.util;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.bean.Area;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Utils {

	/**
	 * 省份列表，读自 res/raw/areas.json
	 */
	public static List<Area> getAreas() {
		InputStream in = App.getInstance().getResources().openRawResource(R.raw.areas);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return JsonUtil.getBeanList(out.toString("UTF-8"), Area.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}

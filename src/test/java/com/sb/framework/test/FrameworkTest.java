/*
 * Robolectric tests that open MainActivity, press its buttons and check which screen each one
 * starts and with what extras, then drive those screens. The screens covered are image loading
 * with and without memory and disk caches, HTTP requests through the urlconnection and volly
 * workers, the bean list adapter, and bitmap release. Each test begins in startMain, which calls
 * TestSupport.server(), puts StubServer back to its seed data and opens a fresh MainActivity into
 * main. Small helpers turn a screen into values the asserts can compare: describe flattens an
 * Intent, shown and bitmap read iv1, files counts a cache folder, and answered and text read
 * tv_content.
 */
package com.sb.framework.test;

import static com.alnetix.zhaoyang.TestSupport.follow;
import static com.alnetix.zhaoyang.TestSupport.nextStarted;
import static com.alnetix.zhaoyang.TestSupport.open;
import static com.alnetix.zhaoyang.TestSupport.texts;
import static com.alnetix.zhaoyang.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.TestSupport;
import com.sb.framework.R;
import com.sb.framework.view.SBSimpleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import stub.server.StubServer;

/** The framework's test screens, driven from com.sb.framework.test.MainActivity; the server stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/**
	 * The MainActivity opened in startMain for the current test; every test reaches the screen it
	 * checks by clicking buttons on it.
	 */
	private Activity main;

	@Before
	public void startMain() {
		TestSupport.server();
		// reset builds a new State from the seed, so users, comments, zans and traces changed by
		// an earlier test are gone.
		StubServer.reset();
		main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void mainButtonsOpenTheirTestsAndTheMenuInflates() {
		RoboMenu menu = new RoboMenu(main);
		// onCreateOptionsMenu must return true for the menu to be shown; only the settings item's
		// title is checked.
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.menu_settings).getTitle());

		main.findViewById(R.id.btn_textview).performClick();
		// btn_textview is expected to start no activity, so no Intent may follow its click.
		assertNull(nextStarted());
		int[] ids = {R.id.btn_imageview1, R.id.btn_imageview2, R.id.btn_imageview3, R.id.btn_imageview4,
				R.id.btn_rubbish, R.id.btn_sbadapter, R.id.btn_http1, R.id.btn_http2, R.id.btn_http3, R.id.btn_http4,
				R.id.btn_volly1, R.id.btn_volly2, R.id.btn_volly3};
		// want[k] is the expected describe() of the Intent that ids[k] starts, so both arrays must
		// keep the same order and length. Example: btn_imageview2 gives ImageViewActivity, then
		// its extras in key order: the url cut to 1378037235_3453.jpg, the flag true and the
		// worker urlconnection.
		String[] want = {"ImageViewActivity 1378037235_3453.jpg false urlconnection",
				"ImageViewActivity 1378037235_3453.jpg true urlconnection",
				"ImageViewActivity 1378037235_7476.jpg false volly", "ImageViewActivity 1378037235_7476.jpg true volly",
				"RubbishOOMActivity", "ListViewNormalActivity", "HttpTestActivity get s false false urlconnection",
				"HttpTestActivity post s false false urlconnection", "HttpTestActivity get s true true urlconnection",
				"HttpTestActivity post s false true urlconnection", "HttpTestActivity get s false false volly",
				"HttpTestActivity get s false true volly", "HttpTestActivity post s false false volly"};
		for (int k = 0; k < ids.length; k++) {
			main.findViewById(ids[k]).performClick();
			assertEquals(want[k], describe(nextStarted()));
		}
	}

	/** The class started and its extras in key order (urls by their last part). */
	private static String describe(Intent i) {
		String name = i.getComponent().getClassName();
		// Keeps only the simple class name: for com.sb.framework.test.HttpTestActivity,
		// lastIndexOf('.') + 1 starts the substring at the H.
		StringBuilder sb = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
		Bundle extras = i.getExtras();
		// A TreeSet sorts the extra keys, so the string does not depend on Bundle order. With no
		// extras, the empty set leaves just the class name, as for RubbishOOMActivity.
		for (String k : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
			String v = String.valueOf(extras.get(k));
			sb.append(' ').append(k.equals("url") ? v.substring(v.lastIndexOf('/') + 1) : v);
		}
		return sb.toString();
	}

	@Test
	public void cachedImageShowsInIv1AndTheCleanButtonsEmptyEachCache() {
		// buttons[k] pairs with diskDirs[k]: imageview2 is expected to cache on disk under
		// sb_images and imageview4 under volley, both inside the app's cache dir.
		int[] buttons = {R.id.btn_imageview2, R.id.btn_imageview4};
		String[] diskDirs = {"sb_images", "volley"};
		for (int k = 0; k < buttons.length; k++) {
			main.findViewById(buttons[k]).performClick();
			Intent intent = nextStarted();
			Bitmap first = shown(open(intent));
			Activity again = open(intent);
			// bitmap(again) is read without waiting, so the cached Bitmap must be in iv1 as soon
			// as open returns. assertSame compares references, which proves the bitmap came from
			// the memory cache and was not decoded again.
			assertSame(first, bitmap(again));
			// btn_clean empties the memory cache, so the next open must show neither the old
			// object at once nor the old object once the download finishes.
			again.findViewById(R.id.btn_clean).performClick();
			Activity after = open(intent);
			assertNotSame(first, bitmap(after));
			assertNotSame(first, shown(after));
			File disk = new File(main.getCacheDir(), diskDirs[k]);
			// The disk folder must still hold files after the memory clean; the folder name is the
			// assert message if it does not.
			assertTrue(diskDirs[k], files(disk) > 0);
			after.findViewById(R.id.btn_clean_disk_cache).performClick();
			// The disk clean may finish off the main thread, so the test waits until files()
			// reports 0, which it also gives for a missing folder.
			waitFor(() -> files(disk) == 0);
		}
	}

	@Test
	public void uncachedImageIsDownloadedEachTimeAndStoredNowhere() {
		// These buttons carry the flag false, so each open must download again and produce a new
		// Bitmap.
		for (int button : new int[] {R.id.btn_imageview1, R.id.btn_imageview3}) {
			main.findViewById(button).performClick();
			Intent intent = nextStarted();
			Bitmap first = shown(open(intent));
			Activity again = open(intent);
			assertNotSame(first, bitmap(again));
			assertNotSame(first, shown(again));
		}
		// Neither disk folder may have gained a file; a missing folder counts as 0.
		assertEquals(0, files(new File(main.getCacheDir(), "sb_images")) + files(new File(main.getCacheDir(), "volley")));
	}

	/** Waits for the server's 240x160 picture (not the loading icon) in iv1. */
	private static Bitmap shown(Activity a) {
		// Requiring 240x160, the size of the server's generated pictures, skips any placeholder
		// drawable shown while the download runs.
		waitFor(() -> bitmap(a) != null && bitmap(a).getWidth() == 240 && bitmap(a).getHeight() == 160);
		return bitmap(a);
	}

	private static Bitmap bitmap(Activity a) {
		ImageView iv = a.findViewById(R.id.iv1);
		// Gives null when iv1 has no drawable or has one that is not a BitmapDrawable, so callers
		// can poll it safely.
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
	}

	private static int files(File dir) {
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}

	@Test
	public void httpTestShowsTheRequestAndTheEchoAndSendsAgain() {
		// btn_http3 is the GET with both flags true (see want above), so tv_url lists each header
		// and each param on its own line.
		main.findViewById(R.id.btn_http3).performClick();
		Activity a = answered(follow());
		assertEquals("GET http://www.baidu.com/s\n传输: urlconnection\n请求头 os: android\n请求头 X-Test: sb-framework"
				+ "\n参数 wd=朝阳\n参数 ie=utf-8", text(a, R.id.tv_url));
		assertTrue(text(a, R.id.tv_content).startsWith("method: GET\nhost: www.baidu.com\npath: /s\nparam: wd=朝阳\n"));
		a.findViewById(R.id.btn_request).performClick();
		// Right after the click, tv_content must show the waiting text before answered waits for
		// the reply.
		assertEquals("请求中…", text(a, R.id.tv_content));
		// The JDK HttpServer stores header names with the first letter upper case and the rest
		// lower case, so the echo shows X-test; the same holds for Os, Content-length and
		// Cache-control below.
		assertTrue(text(answered(a), R.id.tv_content).contains("header: X-test: sb-framework"));
	}

	@Test
	public void methodWorkerAndBothFlagsShapeTheRequest() {
		List<Intent> asked = new ArrayList<>();
		for (int id : new int[] {R.id.btn_http1, R.id.btn_http2, R.id.btn_http3, R.id.btn_http4, R.id.btn_volly1,
				R.id.btn_volly2, R.id.btn_volly3}) {
			main.findViewById(id).performClick();
			asked.add(nextStarted());
		}
		// Adds a volly POST with a flag set, a combination none of the buttons starts.
		HttpTestActivity.startHttp(main, "http://www.baidu.com/s", "post", false, true, "volly");
		asked.add(nextStarted());
		for (Intent i : asked) {
			String echo = text(answered(open(i)), R.id.tv_content), what = describe(i) + "\n" + echo;
			// body is true only for a POST with params; any GET, and a POST without params, must
			// show no Content-length above 0.
			boolean body = i.getBooleanExtra("withParams", false) && "post".equals(i.getStringExtra("method"));
			// The extras hold lowercase get and post while the echo prints the method upper case.
			// what carries the Intent and the echo into each failure message.
			assertTrue(what, echo.startsWith("method: " + i.getStringExtra("method").toUpperCase() + "\n"));
			assertEquals(what, i.getBooleanExtra("withHeaders", false), echo.contains("header: Os: android\n"));
			assertEquals(what, i.getBooleanExtra("withParams", false), echo.contains("param: wd=朝阳\nparam: ie=utf-8\n"));
			// a POST carries them as the form body; a GET only in its query, with no body at all
			assertEquals(what, body, echo.matches("(?s).*header: Content-length: [1-9].*"));
			// Volley's HurlStack turns HttpURLConnection's caches off, which sends Cache-Control: no-cache
			assertEquals(what, "volly".equals(i.getStringExtra("worker")), echo.contains("header: Cache-control: no-cache"));
		}
	}

	@Test
	public void httpErrorsAndOfflineShowInTvContent() {
		for (String worker : new String[] {"urlconnection", "volly"}) {
			HttpTestActivity.startHttp(main, "http://api.example/none", "get", false, false, worker);
			// Both workers must turn the server's 404 into the same text.
			assertEquals(worker, "请求失败: HTTP 404", text(answered(follow()), R.id.tv_content));
			HttpTestActivity.startHttp(main, "http://127.0.0.1:1/s", "post", false, true, worker);
			// Only the prefix is checked for the failed connection, because the reason written
			// after it may differ between workers.
			assertTrue(worker, text(answered(follow()), R.id.tv_content).startsWith("请求失败: "));
		}
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; tv_content is read without answered, since 未联网 is
		// expected at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.btn_volly1).performClick();
		assertEquals("未联网", text(follow(), R.id.tv_content));
	}

	private static Activity answered(Activity a) {
		// Waits until tv_content leaves the in-progress text, then returns the same Activity so
		// calls can chain.
		waitFor(() -> !text(a, R.id.tv_content).equals("请求中…"));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void adapterTestListsBeansInListview() {
		main.findViewById(R.id.btn_sbadapter).performClick();
		ListView list = follow().findViewById(R.id.listview);
		assertTrue(list.getAdapter() instanceof SBSimpleAdapter);
		assertEquals(50, list.getAdapter().getCount());
		// Checking for more than one child first ensures getChildAt(1) exists.
		assertTrue(list.getChildCount() > 1);
		List<String> row = new ArrayList<>();
		texts(list.getChildAt(1), row);
		// A row must show three texts: a number followed by -1, the age 19岁 and a yyyy-MM-dd date.
		assertEquals(3, row.size());
		assertTrue(row.get(0).matches("\\d+-1"));
		assertEquals("19岁", row.get(1));
		assertTrue(row.get(2).matches("\\d{4}-\\d{2}-\\d{2}"));
	}

	/** Decoding oom for real takes ~20 ms under Robolectric; this hands out a small bitmap and keeps it. */
	@Implements(BitmapFactory.class)
	public static class CountingBitmapFactory extends ShadowBitmapFactory {
		/**
		 * A Vector, because bitmaps are added from the decoding thread while the test reads its
		 * size. recycled() still locks it while iterating, since the Vector's per-call locking
		 * does not cover an iteration.
		 */
		static final List<Bitmap> oom = new Vector<>();

		@Implementation
		protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
			if (id != R.drawable.oom) {
				// Any other drawable goes to Robolectric's own shadow decoder.
				return ShadowBitmapFactory.decodeResource(res, id, options);
			}
			// An 8x8 bitmap keeps 10000 decodes cheap, and each one is kept in oom so the test can
			// count and inspect it.
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			oom.add(b);
			return b;
		}
	}

	@Test
	@Config(shadows = CountingBitmapFactory.class)
	public void rubbishTestKeepsEveryBitmapThenReleasesEachThroughSBObjectCache() {
		main.findViewById(R.id.btn_rubbish).performClick();
		Activity rubbish = follow();
		// oom is static, so it is cleared after the screen opens; only the decodes started by btn1
		// are counted.
		CountingBitmapFactory.oom.clear();
		rubbish.findViewById(R.id.btn1).performClick();
		waitFor(() -> CountingBitmapFactory.oom.size() == 10000);
		// btn1 is expected to keep every bitmap, so none of the 10000 may be recycled.
		assertEquals(0, recycled());

		CountingBitmapFactory.oom.clear();
		rubbish.findViewById(R.id.btn2).performClick();
		// btn2 must decode the same number and recycle each one; the test waits for both counts
		// instead of checking them at once.
		waitFor(() -> CountingBitmapFactory.oom.size() == 10000 && recycled() == 10000);
	}

	private static int recycled() {
		// Locks the Vector so the loop does not race the adds from the decoding thread.
		synchronized (CountingBitmapFactory.oom) {
			int n = 0;
			for (Bitmap b : CountingBitmapFactory.oom) {
				n += b.isRecycled() ? 1 : 0;
			}
			return n;
		}
	}
}

/*
 * Reaches SettingActivity through the main screen's menu and checks the version row against the
 * update agent's pending response, the two switches, cache clearing, feedback, the about page, and
 * the start of NeverDieService. UmengUpdateAgent is steered with setPendingResponse and
 * setTimedOut, and App holds a static need-update flag; both outlive a test, so they are set back
 * to no update before and after each one. Feedback is checked both by the toasts shown and by what
 * StubServer recorded.
 */
package com.alnetix.zhaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.FeedbackActivity;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.activity.SettingActivity;
import com.alnetix.zhaoyang.neverdie.NeverDieService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.server.StubServer;

/** Settings, reached from the main screen's menu: update check, switches, clear cache, feedback, about; the background service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		// Besides the After method, the agent and App's flag are also reset before each test, so a
		// test starts with no update pending.
		noUpdate();
		App.setIfNeedUpdate(false);
		app = RuntimeEnvironment.getApplication();
	}

	/** The update stand-in's state outlives the test: leave it answering "no update". */
	@After
	public void noUpdate() {
		// A null pending response is what makes the screen show the up-to-date label and open no
		// dialog.
		UmengUpdateAgent.setPendingResponse(null);
		UmengUpdateAgent.setTimedOut(false);
	}

	private SettingActivity settings() {
		// Each call builds a new main screen, taps its settings entry, and opens the
		// SettingActivity that the tap started.
		TestSupport.open(new Intent(app, MainZYActivity.class)).findViewById(R.id.tv_menu_setting).performClick();
		return (SettingActivity) TestSupport.follow();
	}

	private static String label(SettingActivity s) {
		return ((TextView) s.findViewById(R.id.tv_a)).getText().toString();
	}

	/** Taps the version row; returns the dialog it opened, or null. */
	private static AlertDialog tapVersion(SettingActivity s) {
		// Dialogs are counted before the tap so that one shown earlier is not taken as this tap's
		// result.
		int before = ShadowDialog.getShownDialogs().size();
		s.findViewById(R.id.rl_version).performClick();
		return ShadowDialog.getShownDialogs().size() > before ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
	}

	private static File file(File dir, String path) throws IOException {
		// Parent directories are created first, so a nested path such as images/a.png works, and
		// the one byte written makes a non-empty file.
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(1);
		}
		return f;
	}

	@Test
	public void withNoUpdateTheVersionRowSaysLatestAndTheSwitchesToggle() {
		SettingActivity s = settings();
		assertEquals("已是最新", label(s));
		assertNull(tapVersion(s));
		for (int id : new int[] { R.id.iv_is_push, R.id.iv_moon_mode }) {
			View v = s.findViewById(id);
			v.performClick();
			// Each switch flips its selected state on every tap, so two taps bring it back to
			// unselected.
			assertTrue(v.isSelected());
			v.performClick();
			assertFalse(v.isSelected());
		}
	}

	@Test
	public void aNewerVersionIsShownInRedAndTheRowOpensItsDialog() {
		UmengUpdateAgent.setPendingResponse(new UpdateResponse("1.2.0", "修复若干问题"));
		SettingActivity s = settings();
		assertEquals("有新版本", label(s));
		// The up-to-date state shows the label in black, and a newer version in red.
		assertEquals(Color.RED, ((TextView) s.findViewById(R.id.tv_a)).getCurrentTextColor());
		AlertDialog d = tapVersion(s);
		assertTrue(d.isShowing());
		// The dialog title is built from the response's version string.
		assertEquals("发现新版本 1.2.0", shadowOf(d).getTitle().toString());
	}

	/** Status 0 keeps the response, 1 drops it, any other status changes nothing; a screen needs its own response. */
	@Test
	public void onlyStatusZeroAndOneChangeTheVersionRow() {
		UmengUpdateAgent.setPendingResponse(new UpdateResponse("1.2.0", ""));
		SettingActivity first = settings();
		// With a timed-out check the agent reports a status other than 0 or 1, so the first screen
		// keeps its label and its dialog.
		UmengUpdateAgent.setTimedOut(true);
		UmengUpdateAgent.update(first);
		assertEquals("有新版本", label(first));
		assertNotNull(tapVersion(first));

		// The second screen is opened directly, without a check of its own: its label is empty,
		// App's flag stays true, and tapping opens no dialog.
		SettingActivity second = (SettingActivity) TestSupport.open(new Intent(app, SettingActivity.class));
		assertEquals("", label(second));
		assertTrue(App.getIfNeedUpdate());
		assertNull(tapVersion(second));

		noUpdate();
		// With no update pending, this check changes the row to up to date in black and clears
		// App's flag.
		UmengUpdateAgent.update(second);
		assertEquals("已是最新", label(second));
		assertEquals(Color.BLACK, ((TextView) second.findViewById(R.id.tv_a)).getCurrentTextColor());
		assertFalse(App.getIfNeedUpdate());
	}

	@Test
	public void clearCacheRemovesTheTopLevelFiles() throws IOException {
		SettingActivity s = settings();
		File top = file(s.getCacheDir(), "page.tmp");
		// A file inside a sub-directory must survive the clear; only top-level files go.
		File kept = file(s.getCacheDir(), "images/a.png");
		s.findViewById(R.id.iv_clear_memory).performClick();
		assertFalse(top.exists());
		assertTrue(kept.exists());
	}

	/** Sub-directories go only when empty; the contents of the others, at any depth, and the cache directory stay. */
	@Test
	public void clearCacheKeepsNonEmptySubDirectories() throws IOException {
		SettingActivity s = settings();
		File cache = s.getCacheDir();
		File empty = new File(cache, "empty");
		empty.mkdir();
		File deep = file(cache, "http/v1/body.json");
		s.findViewById(R.id.iv_clear_memory).performClick();
		assertFalse(empty.exists());
		assertTrue(deep.exists());
		assertTrue(cache.isDirectory());
	}

	@Test
	public void feedbackRefusesEmptyTextThenSendsItAndCloses() {
		SettingActivity s = settings();
		s.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity f = (FeedbackActivity) TestSupport.follow();
		EditText text = (EditText) f.findViewById(R.id.et_feedback_content);
		// Text that is only spaces is refused like empty text, and the screen stays open.
		text.setText("   ");
		f.findViewById(R.id.tv_feedback_submit).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());

		text.setText(" 希望能调大字号 ");
		f.findViewById(R.id.tv_feedback_submit).performClick();
		TestSupport.waitFor(f::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.feedbacks().size());
		// The server gets the text with its outer spaces trimmed.
		assertEquals("希望能调大字号", StubServer.feedbacks().get(0).get("content"));
	}

	@Test
	public void aboutShowsTheManifestVersion() {
		settings().findViewById(R.id.rl_about_us).performClick();
		TextView version = (TextView) TestSupport.follow().findViewById(R.id.tv_about_version);
		assertEquals("版本 1.0.0", version.getText().toString());
	}

	@Test
	public void theAppStartsTheStickyBackgroundService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NeverDieService.class.getName(), started.getComponent().getClassName());
		// Resolving the intent through the package manager shows the service is declared in the
		// manifest.
		assertNotNull(app.getPackageManager().resolveService(started, 0));
		NeverDieService service = Robolectric.buildService(NeverDieService.class, started).create().get();
		// START_STICKY asks the system to restart the service after it has been killed.
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
	}
}

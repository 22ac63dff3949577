package com.alnetix.zhaoyang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alnetix.zhaoyang.activity.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric as a user starts it (twice, so the first run and a later
 * run both show), follows every activity it starts, saves a screenshot of each screen under
 * target/screens/ and prints the texts on it. `-Dlaunch=framework` starts the framework's test
 * screens instead. Run by `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	private int shot;

	@Test
	public void start() throws Exception {
		TestSupport.server();
		if ("framework".equals(System.getProperty("launch"))) {
			show(TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), com.sb.framework.test.MainActivity.class)));
			return;
		}
		for (int run = 1; run <= 2; run++) {
			System.out.println("== start " + run);
			Activity a = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class));
			show(a);
			for (int i = 0; i < 4; i++) {
				Intent next = null;
				long end = System.currentTimeMillis() + 8000;
				while (next == null && System.currentTimeMillis() < end) {
					org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
					Thread.sleep(50);
					next = TestSupport.nextStarted();
				}
				if (next == null) {
					break;
				}
				a = TestSupport.open(next);
				show(a);
			}
		}
	}

	/** Lets the screen settle (network answers included), then saves and prints it. */
	private void show(Activity a) throws Exception {
		for (int i = 0; i < 20; i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, (++shot) + "-" + a.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<>();
		TestSupport.texts(root, texts);
		System.out.println("screen " + a.getClass().getName() + " -> " + f + "\n  texts: " + texts);
	}
}

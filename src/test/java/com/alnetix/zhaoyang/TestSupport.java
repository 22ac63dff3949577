package com.alnetix.zhaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Shared by the tests and the launcher: the server stand-in, the main looper and the screens. */
public class TestSupport {

	/** Starts the server stand-in (the JVM's proxy setting points the app at it). */
	public static void server() {
		StubServer.start();
	}

	/** Runs the step with the server out of reach (the proxy setting names a closed port), then points back. */
	public static void unreachable(Runnable step) {
		// Port 0 picks a free port. Closing the socket leaves nothing listening there, so
		// connections are refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(StubServer.port()));
		}
	}

	/** Runs the main looper until the condition holds, for answers that come from other threads. */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 20 s of wall time. The condition is checked after each pass of the main
		// looper.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Network answers are posted to the main looper, and callbacks run only when it is
			// idled here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The sleep gives the threads doing the requests time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates, starts and shows the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			// The intent must name a component; the class is loaded from its name.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity to start another one, and opens it. */
	public static Activity follow() {
		// An array holds the intent because the lambda cannot assign a local. nextStarted consumes
		// the intent it returns.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return open(next[0]);
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static void texts(View v, List<String> out) {
		// A view that is not visible is skipped with all its children. Empty texts are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

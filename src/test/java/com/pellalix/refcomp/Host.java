package com.pellalix.refcomp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellalix.refcomp.constants.HttpGetConstast;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the host does for the app: its server's stand-in, its main looper and its activity starts. */
public final class Host {
	private Host() {
	}

	/** The stand-in at the address the app is set to. */
	public static StubServer server() {
		// The port comes from the app's base address, so the server listens where the app sends
		// its requests. Every setUp calls this, and SplashTest calls it again after stopping the
		// server.
		return StubServer.start(URI.create(HttpGetConstast.BASE_ADDRESS).getPort());
	}

	/** Runs the main looper, letting the app's tasks finish, until the condition holds (10 s at most). */
	public static boolean waitFor(BooleanSupplier condition) {
		// The deadline is checked only after the condition, so a condition that already holds
		// returns true at once. False means time ran out or the thread was interrupted.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idle before each check: results the app posts back to the main thread only arrive
			// when the looper runs.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Background threads run in real time, so a short sleep lets them progress between
				// polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for the activity to start another, and starts that one as the system would. */
	public static Activity next(Activity from) {
		Intent[] started = new Intent[1];
		// Each polled intent is kept in the array, so the one that ends the wait survives.
		// getNextStartedActivity takes it off the queue.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Null when nothing started within the wait.
		if (started[0] == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			// setup() drives create, start and resume, and the intent goes along so its extras
			// reach the new activity.
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Text of the latest toast, or null if none appears within 10 s. A toast shown before the call
	 * also counts.
	 */
	public static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and returns the toast that the tap brings. */
	public static String toastOn(View view) {
		// Reset first, so a toast from an earlier step can't be returned as this tap's.
		ShadowToast.reset();
		view.performClick();
		return toast();
	}

	public static Dialog dialog() {
		// Only a showing dialog ends the wait, but the latest dialog is returned even after a
		// timeout.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types into a text field, as a person would. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The texts a person sees in a view tree, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden subtrees (INVISIBLE or GONE) are skipped whole. Empty texts add no line, so an
		// empty grid gives "".
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

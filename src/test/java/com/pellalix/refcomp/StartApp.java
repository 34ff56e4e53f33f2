package com.pellalix.refcomp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The start (README): the server's stand-in, then the launcher activity under Robolectric, the
 * app's host; prints the screen the app reaches, its activity and its visible texts.
 */
@RunWith(HostRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class StartApp {
	@Test
	public void start() {
		Host.server();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Follows each screen reached until Host.next gives null; only that last screen is
		// printed.
		for (Activity next; (next = Host.next(screen)) != null;) {
			screen = next;
		}
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(Host.texts(screen.getWindow().getDecorView()));
	}
}

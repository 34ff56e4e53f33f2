package com.pellalix.refcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Job 1, the start: the version check and where it leads. */
@RunWith(HostRunner.class)
public class SplashTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.server();
		server.reset();
	}

	@Test
	public void noServerToastsTheNetworkErrorAndTheSplashStays() {
		server.stop();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals("网络连接错误", Host.toast());
			assertFalse(splash.isFinishing());
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			Host.server();
		}
	}

	@Test
	public void firstRunOpensTheLanguageScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(Host.next(splash) instanceof LanguageActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newerVersionDownloadsAndHandsTheFileToTheInstaller() {
		server.setLatestVersion("2.0", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = Host.dialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("检测到有新版本"));
		dialog.findViewById(R.id.btn_right).performClick();

		Intent[] installer = new Intent[1];
		BooleanSupplier started = () -> (installer[0] = shadowOf(splash).getNextStartedActivity()) != null;
		assertTrue(Host.waitFor(started));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals("com.pellalix.refcomp.fileprovider", installer[0].getData().getAuthority());
		assertTrue(installer[0].getData().getPath().endsWith("refcomp-2.0.apk"));
	}

	@Test
	public void cancellingAForcedUpdateClosesTheApp() {
		server.setLatestVersion("2.0", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.dialog().findViewById(R.id.btn_left).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}

/*
 * Starts SplashActivity against the stub server and checks where the version check leads. With the
 * server down, the app shows a network-error toast and stays on the splash; a first run opens the
 * language screen; a newer version brings the update dialog, which is either forced or optional.
 * One test runs DownloadAsyncTask against a local socket server that can cut a download short, and
 * against a file path that cannot be written, and expects no installer intent in either case.
 */
package com.pellalix.refcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.pellalix.refcomp.asynctask.DownloadAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The start: the version check and where it leads. */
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
		// The server is stopped for this test only; finally calls Host.server to start it again on
		// the same port for the tests that follow.
		server.stop();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals("网络连接错误", Host.toast());
			// On the error, the splash neither finishes nor starts another screen.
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
		// false: not forced, so the right button starts the download.
		server.setLatestVersion("2.0", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = Host.dialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("检测到有新版本"));
		dialog.findViewById(R.id.btn_right).performClick();

		Intent[] installer = new Intent[1];
		// The installer intent comes only after the download ends, so the wait polls for the next
		// start.
		BooleanSupplier started = () -> (installer[0] = shadowOf(splash).getNextStartedActivity()) != null;
		assertTrue(Host.waitFor(started));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals("com.pellalix.refcomp.fileprovider", installer[0].getData().getAuthority());
		assertTrue(installer[0].getData().getPath().endsWith("refcomp-2.0.apk"));
	}

	@Test
	public void aDownloadThatFailsHandsNothingToTheInstaller() throws Exception {
		ServerSocket http = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> { // cut.apk: a quarter of the file, then the connection drops
			while (true) {
				try (Socket c = http.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(c.getInputStream()));
					// The request line alone chooses the case. The header lines are read up to the
					// blank line so that the request is consumed before the answer is sent.
					boolean cut = request.readLine().contains("cut");
					while (!request.readLine().isEmpty()) {
					}
					c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\nConnection: close\r\n\r\n".getBytes());
					// The header promises 4096 bytes; the cut case sends 1024.
					c.getOutputStream().write(new byte[cut ? 1024 : 4096]);
					Thread.sleep(300);
					// Linger on with a timeout of 0 makes close send a reset in the cut case, so
					// the client sees an error instead of a clean end.
					c.setSoLinger(cut, 0);
				} catch (IOException | InterruptedException e) {
					return;
				}
			}
		}).start();
		try {
			new File(Environment.getExternalStorageDirectory(), "SRM/blocked.apk").mkdirs(); // cannot be written
			// A new VersionActivity for each case keeps a start left over from one case from
			// counting in the other's check.
			for (String apk : new String[] { "cut.apk", "blocked.apk" }) {
				Activity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
				new DownloadAsyncTask(version, "version", false, null).execute("http://localhost:" + http.getLocalPort() + "/" + apk);
				// The task's progress dialog closing marks its end, whether the download failed or
				// not.
				Dialog progress = ShadowDialog.getLatestDialog();
				assertTrue(Host.waitFor(() -> !progress.isShowing()));
				assertNull(apk, shadowOf(version).getNextStartedActivity());
			}
		} finally {
			http.close();
		}
	}

	@Test
	public void cancellingAForcedUpdateClosesTheApp() {
		// true: forced, so cancelling must close the app instead of going on.
		server.setLatestVersion("2.0", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.dialog().findViewById(R.id.btn_left).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}

/*
 * Drives the main screen, About, the product pages and the picture viewer through Robolectric
 * against the stub server, which setUp resets before each test so that every test starts from the
 * same data. Helpers build MainActivity, wait until the grid on its first page holds products,
 * read grid texts and find a tappable view by its label. The tests then tap, press keys or send
 * broadcasts and check pager positions, colours, started intents, dialogs and toasts. Host.waitFor
 * idles the main looper between checks, so work the app finishes in the background is visible
 * before an assertion reads it.
 */
package com.pellalix.refcomp;

import static com.pellalix.refcomp.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.pellalix.refcomp.bean.TypeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main pager, About, the product list and the picture viewer. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MainProductTest {

	@Before
	public void setUp() {
		// HostRunner keeps the stubserver package out of Robolectric's class loader, so every test
		// talks to one server instance; resetting it here keeps one test's changes from reaching
		// the next.
		Host.server().reset();
	}

	private static MainActivity main() {
		// setup() runs create, start and resume, so the pages the main screen hosts exist when
		// this returns, though their data may still be loading.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The product page, the main screen's first child activity, once its grid holds products. */
	private static ProductActivity products(MainActivity main) {
		// The product page is kept by MainActivity's activity manager under the id "B"; the
		// settings page is "C".
		ProductActivity page = (ProductActivity) main.manager.getActivity("B");
		GridView grid = page.findViewById(R.id.gv_product);
		// An adapter with at least one item means the product request has come back and been
		// bound. Asserting the wait's result makes a timeout fail here rather than later, as an
		// unrelated mismatch.
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		return page;
	}

	private static String grid(Activity page) {
		// Only visible TextViews with text are collected, one a line, so two products read as
		// "SW-50\nSW-80\n" and an empty grid reads as "".
		return Host.texts(page.findViewById(R.id.gv_product));
	}

	/** The clickable view holding the text, in the view tree. */
	private static View find(View root, String text) {
		// contentEquals compares the CharSequence as it is, so styled or editable text matches
		// without a toString first.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					// The check runs again at each level as the recursion unwinds, so the result
					// climbs until it reaches a view with a click listener. For root R > A > B >
					// label T with no listeners anywhere, T becomes B, then A, then R. A view
					// whose parent is not a View is returned as is.
					return v.hasOnClickListeners() || !(v.getParent() instanceof View) ? v : (View) v.getParent();
				}
			}
		}
		// null when no TextView in the tree holds exactly that text.
		return null;
	}

	@Test
	public void tabsSwitchThePagesAndAboutOpensHome() {
		MainActivity main = main();
		products(main);
		TextView product = main.findViewById(R.id.tv_product), set = main.findViewById(R.id.tv_set);
		assertEquals("产品信息", product.getText().toString());
		assertEquals(0, main.pager.getCurrentItem());

		set.performClick();
		assertEquals(1, main.pager.getCurrentItem());
		// A tab tap both moves the pager and swaps colours: the chosen tab turns text_blue and the
		// other gray. Both directions are checked.
		assertEquals(main.getResources().getColor(R.color.text_blue), set.getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.gray), product.getCurrentTextColor());
		product.performClick();
		assertEquals(0, main.pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.text_blue), product.getCurrentTextColor());

		main.findViewById(R.id.tv_home).performClick();
		// Host.next waits for the started intent and builds the activity it names, so this checks
		// the class, not only that something started.
		assertTrue(Host.next(main) instanceof HomeActivity);
	}

	@Test
	public void pagesPauseResumeAndCloseWithTheMainScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ProductActivity page = products(controller.get());
		Activity resumed = controller.get().manager.getActivity("C"); // the manager resumes its last page
		// The controller drives only MainActivity, so the hosted page's stage is read from the
		// androidx lifecycle monitor. Each transition of the main screen is expected to be
		// mirrored on the page.
		ActivityLifecycleMonitor stages = ActivityLifecycleMonitorRegistry.getInstance();
		assertEquals(Stage.RESUMED, stages.getLifecycleStageOf(resumed));
		controller.pause();
		assertEquals(Stage.PAUSED, stages.getLifecycleStageOf(resumed));
		controller.resume();
		assertEquals(Stage.RESUMED, stages.getLifecycleStageOf(resumed));
		controller.pause().stop().destroy();
		assertTrue(page.isDestroyed() && resumed.isDestroyed());
		// After destroy, the product page must no longer have a receiver for ACTION_UPDATE; a
		// registration left behind would still match this intent.
		assertFalse(shadowOf(page.getApplication()).hasReceiverForIntent(new Intent(ProductActivity.ACTION_UPDATE)));
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceWithinTwoSecondsLeavesAndSlowerOnlyHintsAgain() throws InterruptedException {
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		System.setSecurityManager(new SecurityManager() { // the app ends its process: trap that
			// checkPermission is left empty, so every other check passes, including the one that
			// lets the finally block remove this manager again. Only exit is refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status travels in the message, so the test can check that the app exits with
				// 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// true: the first Back press is consumed instead of closing the screen.
			assertTrue(main.dispatchKeyEvent(back));
			assertEquals("Press Back again to exit", Host.toast());
			Thread.sleep(2100); // the app reads the wall clock
			main.dispatchKeyEvent(back);
			// Waiting just over two seconds makes the second press count as a first press again: a
			// second hint toast, two in all, and nothing started.
			assertEquals(2, ShadowToast.shownToastCount());
			assertNull(shadowOf(main).getNextStartedActivity());
			try {
				// This press comes within two seconds of the previous one, so the app calls
				// System.exit, which checkExit turns into this exception.
				main.dispatchKeyEvent(back);
				fail("the app stayed");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// Removed in finally so that a failing assertion cannot leave exit blocked for later
			// tests in the same JVM.
			System.setSecurityManager(null);
		}
		// The launcher home intent was started before the exit attempt, so it is still waiting to
		// be read here.
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void aboutShowsTheCompanyAndDialsAfterTheConfirm() {
		// A controller is kept so the activity can be destroyed at the end and the banner checked
		// afterwards.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// The phone text fills in only once the company request has returned, so text there marks
		// the page as loaded.
		assertTrue(Host.waitFor(() -> text(home, R.id.tv_phone).length() > 0));
		assertEquals("佩拉利克斯制冷设备有限公司", text(home, R.id.tv_corporateName));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.banner_indicator)).getChildCount()); // one dot a type
		home.findViewById(R.id.ll_phone).performClick();
		Dialog dialog = Host.dialog();
		// The confirm dialog must show the number from the company info; the call intent then
		// carries that same number under the tel: scheme.
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("确认拨打 400-800-1234"));
		dialog.findViewById(R.id.btn_right).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
		// Confirming both starts the call and dismisses the dialog.
		assertFalse(dialog.isShowing());

		ViewPager banner = home.findViewById(R.id.banner);
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the banner's turn
		// Three seconds of looper time would let a scheduled page turn run; item 0 afterwards
		// shows that destroying the screen stopped the banner from advancing.
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void productPageShowsTheFirstSubTypesProductsAndATapOpensTheDetails() {
		MainActivity main = main();
		ProductActivity page = products(main);
		// With no choice made, the page shows the first type, its first sub-type and that
		// sub-type's two products.
		assertEquals("螺杆压缩机", text(page, R.id.tv_type));
		assertEquals("SW 半封闭螺杆", text(page, R.id.tv_subtype));
		assertEquals("SW-50\nSW-80\n", grid(page));
		GridView grid = page.findViewById(R.id.gv_product);
		// The tap goes to position 1. The start is recorded on the main activity, the page's
		// parent, which is why shadowOf(main) is queried.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("SW", details.getStringExtra("ptype"));
		assertEquals("SW-80", details.getStringExtra("product"));
		assertEquals("螺杆压缩机", details.getStringExtra("ptypeTitle"));
		assertEquals(2, ((List<?>) details.getSerializableExtra("list")).size());
		// The sub-type's full list goes along, two entries here. isFirst is true while the first
		// type is shown and false once another is chosen, as the next test checks.
		assertTrue(details.getBooleanExtra("isFirst", false));
	}

	@Test
	public void typeDialogThenSubTypeDialogLoadTheirProducts() {
		MainActivity main = main();
		ProductActivity page = products(main);
		page.findViewById(R.id.tv_type).performClick();
		Dialog types = Host.dialog();
		// startsWith pins only the title and the order of the two type rows.
		assertTrue(Host.texts(types.getWindow().getDecorView()).startsWith("选择产品类型\n螺杆压缩机\n其他压缩机\n"));
		ListView list = types.findViewById(R.id.lv);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Choosing the second type reloads the grid with that type's first sub-type; the wait is
		// on the grid text because the load is asynchronous.
		assertTrue(Host.waitFor(() -> grid(page).equals("SB-30\n")));
		assertEquals("其他压缩机", text(page, R.id.tv_type));
		assertEquals("SB 单螺杆", text(page, R.id.tv_subtype));
		assertFalse(types.isShowing());
		GridView grid = page.findViewById(R.id.gv_product);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		// The ptype sent is the sub-type's own code, which differs from the prefix its product
		// names carry.
		assertEquals("SBcrew", details.getStringExtra("ptype"));
		assertFalse(details.getBooleanExtra("isFirst", true));

		page.findViewById(R.id.tv_subtype).performClick();
		Dialog subs = Host.dialog();
		// find climbs from the label to the nearest view with a click listener, the one whose tap
		// selects the sub-type.
		find(subs.getWindow().getDecorView(), "SPS 二氧化碳活塞").performClick();
		assertTrue(Host.waitFor(() -> grid(page).equals("SPS-20\nSPS-40\n")));
		assertEquals("SPS 二氧化碳活塞", text(page, R.id.tv_subtype));
		assertEquals("其他压缩机", text(page, R.id.tv_type));
		// The type stays as it was chosen; only the sub-type label and the grid change, and the
		// dialog closes.
		assertFalse(subs.isShowing());
	}

	@Test
	public void subTypeWithoutProductsEmptiesTheGridAndTheCapacityButtonWaits() {
		MainActivity main = main();
		ProductActivity page = products(main);
		TypeInfo none = new TypeInfo(); // the stand-in has products for every sub-type it lists
		none.ptype = "NONE";
		none.cname = "空";
		// setPackage limits delivery to this app. The page's ACTION_UPDATE receiver takes the
		// TypeInfo extra and loads that sub-type.
		page.sendBroadcast(new Intent(ProductActivity.ACTION_UPDATE).putExtra("typeInfo", none).setPackage(page.getPackageName()));
		// A code the server has no products for must leave the grid empty, not keep the previous
		// products.
		assertTrue(Host.waitFor(() -> grid(page).isEmpty()));
		assertEquals("空", text(page, R.id.tv_subtype));
		page.findViewById(R.id.btn_seach).performClick();
		// With no products, the capacity button starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void detailsBannerTapOpensThePictureAndADragStaysOnScreen() {
		MainActivity main = main();
		GridView grid = products(main).findViewById(R.id.gv_product);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The details screen is built from the started intent, so it gets the extras the grid tap
		// put in.
		Activity details = Host.next(main);
		View[] picture = new View[1];
		// The banner image exists only after the details data has loaded, so findViewById is
		// polled until it returns a view.
		assertTrue(Host.waitFor(() -> (picture[0] = details.findViewById(R.id.glo_city_banner_img)) != null));
		picture[0].performClick();
		Activity image = Host.next(details);
		assertTrue(image instanceof ImageActivity);
		assertEquals("/pics/prod_sw50.png", image.getIntent().getStringExtra("img"));
		ImageView view = image.findViewById(R.id.img);
		// A drawable and a non-zero width mean the image has loaded and been laid out, which the
		// drag limits depend on.
		assertTrue(Host.waitFor(() -> view.getDrawable() != null && view.getWidth() > 0));

		// Down at (100,100), then a move to (-200,-300), drags 300 px left and 400 px up. Left and
		// top still being 0 shows that the drag is clamped at the top-left edge.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -200, -300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, -200, -300, 0));
		assertEquals(0, view.getLeft());
		assertEquals(0, view.getTop());
	}
}

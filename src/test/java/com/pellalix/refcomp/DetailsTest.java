/*
 * Exercises the product details screen as the product grid opens it, against a stub server reset
 * before each test. open builds the activity from intent extras and waits until the refrigerant
 * field fills, so tests start with the inputs loaded. calculate types two temperatures and waits
 * until the results fingerprint changes; pick chooses an item from the dialog an option row opens.
 * The diagram tests follow the process link into the started diagram activity and check its
 * background drawable and visible rows. Fields details and a are set by open and read by every
 * helper.
 */
package com.pellalix.refcomp;

import static com.pellalix.refcomp.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalix.refcomp.bean.ProductInfo;
import com.pellalix.refcomp.constants.HttpGetConstast;
import com.pellalix.refcomp.process.SBActivity;
import com.pellalix.refcomp.process.SPSActivity;
import com.pellalix.refcomp.process.Sw5lActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Product details, the process diagrams and the report web page. */
@RunWith(HostRunner.class)
public class DetailsTest {
	/**
	 * The controller is kept so a test can pause, stop and destroy the screen itself.
	 */
	private ActivityController<ProductDetailsActivity> details;
	private ProductDetailsActivity a;

	@Before
	public void setUp() {
		Host.server().reset();
	}

	/** Opens the details with the extras of ProductActivity's grid tap, and waits for the inputs. */
	private void open(String ptype, String title, boolean isFirst, String... products) {
		// Each product name becomes a ProductInfo with only ename set; the first name is the
		// product opened.
		ArrayList<ProductInfo> list = new ArrayList<>();
		for (String p : products) {
			ProductInfo i = new ProductInfo();
			i.ename = p;
			list.add(i);
		}
		// ptypeCn gets the same value as ptype.
		Intent intent = new Intent().putExtra("ptype", ptype).putExtra("ptypeCn", ptype).putExtra("ptypeTitle", title)
				.putExtra("product", products[0]).putExtra("list", list).putExtra("isOpenZLL", false)
				.putExtra("isFirst", isFirst);
		details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
		a = details.get();
		// The refrigerant text becomes non-empty once the inputs have loaded.
		assertTrue(Host.waitFor(() -> text(a, R.id.tv_value_s13).length() > 0));
	}

	private static boolean shown(Activity in, int id) {
		return in.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	/** What a calculation's answer changes: the results' visibility, the capacity, the toast. */
	private String results() {
		// Visibility, capacity and latest toast joined into one string; an answer that changes any
		// of them, such as results going from shown to hidden, makes it differ.
		return shown(a, R.id.ll_gjsczb) + text(a, R.id.tv_value_j1) + ShadowToast.getTextOfLatestToast();
	}

	/** Types the two temperatures, clicks Calculate and waits for the answer to be shown. */
	private void calculate(String s5, String s6) {
		// Taken before typing, so every calculation must change at least one part of the
		// fingerprint or the wait fails.
		String before = results();
		((TextView) a.findViewById(R.id.et_value_s5)).setText(s5);
		((TextView) a.findViewById(R.id.et_value_s6)).setText(s6);
		click(R.id.btn_calculation);
		assertTrue(Host.waitFor(() -> !results().equals(before)));
	}

	/** Taps an option row and picks item i of the dialog it shows. */
	private void pick(int row, int i) {
		click(row);
		// The dialog the row opened holds the choices in the ListView lv.
		ListView lv = Host.dialog().findViewById(R.id.lv);
		// Clicks position i with no row view and id i.
		lv.performItemClick(null, i, i);
	}

	/** The R.drawable a process diagram shows as its background. */
	private static int background(Activity diagram) {
		// The resource id the background drawable was made from, compared with R.drawable values.
		return shadowOf(((ImageView) diagram.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void calculateShowsTheResultsOfTheTypedTemperatures() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		assertEquals("螺杆压缩机 SW-50", text(a, R.id.tv_title));
		assertEquals("蒸发温度", text(a, R.id.tv_name_s5));
		// The default temperatures are 0 and 40.
		assertEquals("0", text(a, R.id.et_value_s5));
		assertEquals("40", text(a, R.id.et_value_s6));
		assertEquals("R407C", text(a, R.id.tv_value_s13));
		calculate("-10", "40");
		assertTrue(shown(a, R.id.ll_gjsczb));
		assertEquals("制冷量[kW]", text(a, R.id.tv_name_j1));
		// Catalog: (80 + 1.8te - 0.75tc + 0.02te² - 0.01te·tc) × 1.04 × 1.02 × 1.12 (economizer) at -10/40.
		assertEquals("45.15", text(a, R.id.tv_value_j1));
		assertEquals("经济器换热量[kW]", text(a, R.id.tv_name_j9));

		ViewPager banner = a.findViewById(R.id.banner); // two pictures, so it turns
		// The screen is destroyed, then three seconds of main looper time pass.
		details.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The two-picture banner stayed on its first page, so no turn ran after the destroy.
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void refusedCalculationToastsTheReasonAndHidesTheResults() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		// A first valid calculation shows the results, so hiding them counts as a change for the
		// second one.
		calculate("-10", "40");
		calculate("20", "40");
		// An evaporation temperature of 20 lies outside -25~15, so the reason is toasted.
		assertEquals("蒸发温度超出范围 -25~15 °C", Host.toast());
		assertFalse(shown(a, R.id.ll_gjsczb));
	}

	@Test
	public void confirmRecommendsAProductWithItsPictureAndATapLoadsIt() throws Exception {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		((TextView) a.findViewById(R.id.et_capacity)).setText("70");
		click(R.id.btn_capacity);
		assertTrue(Host.waitFor(() -> shown(a, R.id.ll_tjxx)));
		// For a wanted capacity of 70 the recommended product is SW-80.
		assertEquals("SW-80", text(a, R.id.tv_tjxx));
		ImageView picture = a.findViewById(R.id.iv_tjxx);
		// The shown picture must equal the SW-80 asset, pixel by pixel.
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(a.getAssets().open("prod_sw80.png"))));
		// Tapping the picture loads SW-80 and hides the recommendation.
		picture.performClick();
		assertTrue(Host.waitFor(() -> text(a, R.id.tv_title).equals("螺杆压缩机 SW-80")));
		assertFalse(shown(a, R.id.ll_tjxx));
	}

	@Test
	public void noProductReachingTheWantedCapacityToastsIt() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		((TextView) a.findViewById(R.id.et_capacity)).setText("200");
		click(R.id.btn_capacity);
		// No listed product reaches 200, so only a toast appears.
		assertEquals("没有满足该制冷量的产品", Host.toast());
		assertFalse(shown(a, R.id.ll_tjxx));
	}

	@Test
	public void titleSwitchesProductKeepingTheTypedValuesAndOptionDialogsApplyTheirRules() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		// Both the s20 row and the control temperature field show at first.
		assertTrue(shown(a, R.id.ll_s20) && shown(a, R.id.et_value_s16));
		pick(R.id.tv_value_s13, 1); // R134a is not the product's shows20: no s20 row
		assertEquals("R134a", text(a, R.id.tv_value_s13));
		assertFalse(shown(a, R.id.ll_s20));
		pick(R.id.tv_value_s17, 0); // pressure signal: no control temperature
		assertFalse(shown(a, R.id.et_value_s16));
		pick(R.id.tv_value_s18, 0); // 460/3/60 starts directly
		assertEquals("460/3/60", text(a, R.id.tv_value_s18));
		assertEquals("直接起动", text(a, R.id.tv_value_s19));

		((TextView) a.findViewById(R.id.et_value_s5)).setText("-10");
		pick(R.id.tv_title, 1);
		assertTrue(Host.waitFor(() -> text(a, R.id.tv_title).equals("螺杆压缩机 SW-80")));
		assertEquals("-10", text(a, R.id.et_value_s5));
	}

	@Test
	public void reportOpensTheWebPageWithItsTitleAndUrl() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		calculate("-10", "40");
		click(R.id.tv_sczb);
		Activity web = Host.next(a);
		assertTrue(web instanceof WebActivity);
		assertEquals("输出指标", text(web, R.id.tv_title));
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		// The report address starts with the server base, the CN language and SI units.
		assertTrue(url, url.startsWith(HttpGetConstast.BASE_ADDRESS + "/p/output?lang=CN&unit=SI&"));
		// It carries the type, the product as s1, both typed temperatures and s7=1.
		assertTrue(url, url.contains("&ptype=SW&s1=SW-50&") && url.contains("&s5=-10&s6=40&s7=1&"));
	}

	@Test
	public void firstTypeDiagramShowsEconomizerAndOilCoolerByTheirFlags() {
		open("SW", "螺杆压缩机", true, "SW-50", "SW-80");
		calculate("-10", "40");
		click(R.id.tv_process);
		Activity d = Host.next(a);
		assertTrue(d instanceof Sw5lActivity);
		assertEquals("流程图", text(d, R.id.tv_title));
		// With economizer and oil cooler both on, the background is the jj_yq one.
		assertEquals(R.drawable.bg_sw5l_jj_yq, background(d));
		assertTrue(shown(d, R.id.ll_jj) && shown(d, R.id.tv_j29) && shown(d, R.id.ll_s16));
		assertEquals("-10", text(d, R.id.tv_value_s5));
		// The diagram repeats the typed s5 and the computed capacity.
		assertEquals("45.15", text(d, R.id.tv_value_j1));

		// Turns the economizer off; the diagram only follows after a new calculation.
		click(R.id.ll_s7); // economizer off
		calculate("-10", "40");
		click(R.id.tv_process);
		d = Host.next(a);
		// Without the economizer the background becomes njj_yq and the economizer row is hidden.
		assertEquals(R.drawable.bg_sw5l_njj_yq, background(d));
		assertFalse(shown(d, R.id.ll_jj));
	}

	@Test
	public void singleScrewDiagramShowsTheIntercoolerRowWhenChosen() {
		// A type that is not first labels s7 as the optional intercooler.
		open("SBcrew", "其他压缩机", false, "SB-30");
		assertEquals("选装中冷器", text(a, R.id.tv_name_s7));
		click(R.id.tv_process);
		Activity d = Host.next(a);
		assertTrue(d instanceof SBActivity);
		// Without the intercooler, the nglq background and no s15 row.
		assertEquals(R.drawable.bg_sb_nglq, background(d));
		assertFalse(shown(d, R.id.ll_s15));

		// Turns the intercooler on; calculating again updates what the diagram shows.
		click(R.id.ll_s7);
		calculate("0", "45");
		click(R.id.tv_process);
		d = Host.next(a);
		assertEquals(R.drawable.bg_sb_glq, background(d));
		assertTrue(shown(d, R.id.ll_s15));
		// The diagram shows the same capacity as the details screen.
		assertEquals(text(a, R.id.tv_value_j1), text(d, R.id.tv_value_j1));
	}

	@Test
	public void co2DiagramFollowsTheOperatingMode() {
		open("SPS", "其他压缩机", false, "SPS-40", "SPS-20");
		// Supercritical mode is the default, in which s5 is the gas cooler outlet temperature.
		assertEquals("超临界", text(a, R.id.tv_value_s7linjie));
		assertEquals("气冷器出口温度", text(a, R.id.tv_name_s5));
		calculate("40", "110");
		// Catalog at te -10 (the product's up s5), 40 °C, 110 bar: 30.4 × 1.08 × 1.04 × 1.02.
		assertEquals("34.83", text(a, R.id.tv_value_j1));
		click(R.id.tv_process);
		Activity d = Host.next(a);
		assertTrue(d instanceof SPSActivity);
		assertEquals(R.drawable.bg_sps_over, background(d));
		// The supercritical diagram shows the s33 and j42 rows, s33 holding the typed 40.
		assertTrue(shown(d, R.id.ll_s33) && shown(d, R.id.ll_j42));
		assertEquals("40", text(d, R.id.tv_value_s33));

		// Item 0 leaves supercritical mode, and s5 becomes the evaporation temperature again.
		pick(R.id.tv_value_s7linjie, 0);
		assertEquals("蒸发温度", text(a, R.id.tv_name_s5));
		calculate("-35", "-5");
		click(R.id.tv_process);
		d = Host.next(a);
		// This mode uses the spt background and hides both supercritical rows.
		assertEquals(R.drawable.bg_sps_spt, background(d));
		assertFalse(shown(d, R.id.ll_s33) || shown(d, R.id.ll_j42));
	}
}

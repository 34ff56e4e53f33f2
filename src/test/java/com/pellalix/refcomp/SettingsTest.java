/*
 * Logs in through the login screen against the stub server and drives the settings page and its
 * rows: user info, password change, version check, system settings, language and logout. The
 * department pop-up and two HttpPostUtil helpers are also tested. setUp keeps the server handle,
 * so tests can read the code it issued or change the version it advertises. The helpers chain
 * login, the main screen's settings tab and a row's screen, and click returns the toast a tap
 * brings, so each validation step can be checked in order. Some tests then call BaseServise
 * directly to confirm that a change reached the server.
 */
package com.pellalix.refcomp;

import static com.pellalix.refcomp.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.HttpGetConstast;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.response.LoginResponse;
import com.pellalix.refcomp.utils.HttpPostUtil;
import com.pellalix.refcomp.views.DepartPopWindow;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Settings, user info, password, version, system settings, department pop-up, utilities. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SettingsTest {
	/**
	 * ADMIN goes straight to the main screen after login; any other phone first gets a validity
	 * dialog and does not see the review row.
	 */
	private static final String ADMIN = "13800000001", TRIAL = "13800000002";
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.server();
		// Tests here change the admin's name and password on the server; the reset lets every test
		// log in with "admin123".
		server.reset();
	}

	/** Logs in through the login screen; the screen it opens. */
	private static Activity login(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		// For any phone but the admin's, Host.dialog waits for the validity dialog and its right
		// button confirms it before the next screen starts.
		if (!phone.equals(ADMIN)) {
			Host.dialog().findViewById(R.id.btn_right).performClick(); // the trial's validity note
		}
		// Returns null if nothing starts within ten seconds, as after a failed login.
		return Host.next(login);
	}

	/** Logs in and opens the settings tab of the main screen. */
	private static SetActivity settings(String phone, String pwd) {
		MainActivity main = (MainActivity) login(phone, pwd);
		main.findViewById(R.id.tv_set).performClick();
		// The tab click moves the pager; the page itself is taken from the manager under "C".
		return (SetActivity) main.manager.getActivity("C");
	}

	/** The settings row's screen, as a user reaches it. */
	private static Activity open(int row) {
		SetActivity set = settings(ADMIN, "admin123");
		set.findViewById(row).performClick();
		return Host.next(set);
	}

	private static String click(Activity a, int id) {
		// Host.toastOn clears earlier toasts first, so the text returned belongs to this tap.
		return Host.toastOn(a.findViewById(id));
	}

	private static String dialogText() {
		// Host.dialog waits for the latest dialog to show, so this reads the one the preceding tap
		// opened.
		return Host.texts(Host.dialog().getWindow().getDecorView());
	}

	@Test
	public void settingsRowsOpenTheirScreensAndTheReviewPageForAnAdmin() {
		SetActivity set = settings(ADMIN, "admin123");
		assertEquals(View.VISIBLE, set.findViewById(R.id.ll_sqsh).getVisibility());
		// rows and screens pair by index. Each tap is followed by Host.next, which takes that
		// start, so the next row's start is read on its own.
		int[] rows = { R.id.ll_info, R.id.ll_changepwd, R.id.ll_version, R.id.ll_systemset, R.id.ll_sqsh };
		Class<?>[] screens = { UserInfoActivity.class, ModifyPwdActivity.class, VersionActivity.class, SystemSetActivity.class, WebActivity.class };
		Activity screen = null;
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			assertTrue(screens[i].isInstance(screen = Host.next(set)));
		}
		// After the loop, screen is the last one opened, the review row's WebActivity, which must
		// receive the review URL.
		assertEquals(Constants.URL_SQSH, screen.getIntent().getStringExtra("url"));
	}

	@Test
	public void theReviewRowIsHiddenFromOtherUsers() {
		assertEquals(View.GONE, settings(TRIAL, "trial123").findViewById(R.id.ll_sqsh).getVisibility());
	}

	@Test
	public void logoutAfterItsConfirmForgetsTheUserAndOpensLogin() {
		SetActivity set = settings(ADMIN, "admin123");
		set.findViewById(R.id.btn_exit).performClick();
		assertTrue(dialogText().contains("确认注销登录？"));
		Host.dialog().findViewById(R.id.btn_right).performClick();
		assertTrue(Host.next(set) instanceof LoginActivity);
		// -1, not the default 0, shows that logout overwrote the id rather than just leaving it
		// absent.
		assertEquals(-1, App.sp.readLong("user_id_key", 0));
	}

	@Test
	public void aLanguageChoiceLogsOutAndOpensLoginInThatLanguage() {
		SetActivity set = settings(ADMIN, "admin123");
		set.findViewById(R.id.ll_language).performClick();
		// Choosing English logs out in the same step. The login screen that opens has English
		// labels and keeps the phone and password in its fields.
		Host.dialog().findViewById(R.id.ll_en).performClick();
		Activity login = Host.next(set);
		assertEquals(-1, App.sp.readLong("user_id_key", 0));
		assertEquals("Log in", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
		assertEquals(ADMIN, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
		assertEquals("admin123", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
		assertNull(App.sp.readString("login_pwd_key", null)); // the password is not stored
	}

	@Test
	public void userInfoIsUpdatedWithTheRequestedCode() throws Exception {
		Activity info = open(R.id.ll_info);
		type(info, R.id.et_name, "新名字");
		assertEquals("验证码已发送", click(info, R.id.btn_getcode));
		// After a successful request, the code button stops being clickable.
		assertFalse(info.findViewById(R.id.btn_getcode).isClickable());
		// lastCode reads the code the server issued for this phone.
		type(info, R.id.et_code, server.lastCode(ADMIN));
		assertEquals("信息修改成功", click(info, R.id.btn_regist));
		assertTrue(info.isFinishing());
		// A fresh login through BaseServise shows that the name was saved on the server, not only
		// on screen.
		assertEquals("新名字", BaseServise.login(ADMIN, "admin123").name);
	}

	@Test
	public void userInfoChecksItsFieldsInOrderAndWantsAKnownDepartment() {
		SetActivity set = settings(ADMIN, "admin123");
		// The stored user record is rewritten with an unknown department before the screen opens,
		// so no department is preselected, as the "choose a department" toast below confirms.
		LoginResponse user = App.gson.fromJson(App.sp.readString("user_info_key", ""), LoginResponse.class);
		user.department = "无此部门";
		App.sp.writeString("user_info_key", App.gson.toJson(user));
		set.findViewById(R.id.ll_info).performClick();
		Activity info = Host.next(set);
		for (int id : new int[] { R.id.et_name, R.id.et_company, R.id.et_email }) {
			// All three fields are cleared so that each check can be met in turn.
			type(info, id, "");
		}
		assertEquals("请输入姓名", click(info, R.id.btn_regist));
		type(info, R.id.et_name, "管理员");
		assertEquals("请输入公司名称", click(info, R.id.btn_regist));
		type(info, R.id.et_company, "佩拉利克斯制冷");
		// The code button checks the email field, after name and company have passed.
		assertEquals("请输入邮箱", click(info, R.id.btn_getcode));
		type(info, R.id.et_email, "admin@example.com");
		assertEquals("验证码已发送", click(info, R.id.btn_getcode)); // the department list has come before it
		// Even with the code sent, submit still stops on the missing department.
		assertEquals("请选择部门", click(info, R.id.btn_regist));
		info.findViewById(R.id.tv_depart).performClick();
		// Row 1 of the dialog's list is the second department the server returned.
		shadowOf((ListView) Host.dialog().findViewById(R.id.lv)).performItemClick(1);
		assertEquals("销售部", ((TextView) info.findViewById(R.id.tv_depart)).getText().toString());
		// Clearing the email again shows that submit checks the email after the department and
		// before the code.
		type(info, R.id.et_email, "");
		assertEquals("请输入邮箱", click(info, R.id.btn_regist));
		type(info, R.id.et_email, "admin@example.com");
		assertEquals("请输入验证码", click(info, R.id.btn_regist));
	}

	@Test
	public void aChangedPasswordLogsIn() {
		Activity pwd = open(R.id.ll_changepwd);
		type(pwd, R.id.et_oldpwd, "admin123");
		type(pwd, R.id.et_newpwd, "new456");
		type(pwd, R.id.et_pwd, "new456");
		// All three fields agree and the old password is right, so the change succeeds and the
		// screen closes.
		assertEquals("密码修改成功", click(pwd, R.id.btn_next));
		assertTrue(pwd.isFinishing());
		// A new login with the new password reaching MainActivity shows that the server took the
		// change.
		assertTrue(login(ADMIN, "new456") instanceof MainActivity);
	}

	@Test
	public void passwordChecksStopAtTheFirstProblem() {
		Activity pwd = open(R.id.ll_changepwd);
		// Each step fills in one more field. The toast names the first problem in the order old,
		// new, repeat, match, then the server's check.
		assertEquals("请输入当前的登录密码", click(pwd, R.id.btn_next));
		type(pwd, R.id.et_oldpwd, "wrong");
		assertEquals("请输入新的登录密码", click(pwd, R.id.btn_next));
		type(pwd, R.id.et_newpwd, "new456");
		assertEquals("请再次输入登录密码", click(pwd, R.id.btn_next));
		type(pwd, R.id.et_pwd, "new457");
		assertEquals("两次输入的密码不一致，请再次输入", click(pwd, R.id.btn_next));
		type(pwd, R.id.et_pwd, "new456");
		// Only this last check needs the server, which rejects the wrong old password; the screen
		// stays open.
		assertEquals("原密码错误", click(pwd, R.id.btn_next));
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdate() {
		Activity version = open(R.id.ll_version);
		assertEquals("V1.0", ((TextView) version.findViewById(R.id.tv_versionCode)).getText().toString());
		version.findViewById(R.id.ll_version).performClick();
		assertTrue(dialogText().contains("已是最新版本"));
		// Closing this dialog first means the next Host.dialog waits for the new dialog instead of
		// returning this one, still showing.
		Host.dialog().findViewById(R.id.btn_left).performClick();
		// false: the update is offered but not forced.
		server.setLatestVersion("2.0", false);
		version.findViewById(R.id.ll_version).performClick();
		assertTrue(dialogText().contains("检测到有新版本，是否立即更新？"));
	}

	@Test
	public void savedSystemSettingsChangeTheServersResults() throws Exception {
		Activity sys = open(R.id.ll_systemset);
		// Two option rows are chosen and saved. The calculation below must then answer in Btu/h
		// with at least three decimals.
		sys.findViewById(R.id.ll_es).performClick();
		sys.findViewById(R.id.ll_ten1).performClick();
		sys.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialogText().contains("设置已保存"));
		// calculation takes 23 strings after the mode and product type; only the product is set,
		// and the rest go as null.
		String[] s = new String[23];
		s[0] = "SW-50";
		CalculationResponse r = BaseServise.calculation("1", "SW", s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10],
				s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19], s[20], s[21], s[22]);
		assertEquals("Btu/h", r.j1.unit);
		// The value doubles as the failure message, so a mismatch shows the number received.
		assertTrue(r.j1.value, r.j1.value.matches("\\d+\\.\\d{3,}"));
	}

	@Test
	public void departmentPopupListsTheServersDepartmentsAndReportsATap() throws Exception {
		// A bare Activity is enough to host the pop-up, and the list is fetched from the server
		// directly rather than through a screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DepartPopWindow pop = new DepartPopWindow(host);
		pop.setList(BaseServise.departList().datas);
		int[] tapped = { -1 };
		pop.setOnItemListener((parent, view, position, id) -> tapped[0] = position);
		pop.showPopWindow(host.getWindow().getDecorView());
		View content = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = content.findViewById(R.id.lv_depart);
		assertEquals(3, list.getAdapter().getCount());
		// Three departments, with row 1 holding the same name the user-info test picks.
		assertEquals("销售部", Host.texts(list.getAdapter().getView(1, null, list)).trim());
		// Tapping row 2 reaches the listener set above, which records its position.
		shadowOf(list).performItemClick(2);
		assertEquals(2, tapped[0]);
		// A tap on v_cen is expected to dismiss the window.
		content.findViewById(R.id.v_cen).performClick();
		assertFalse(shadowOf(host.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void postsCarryTheStoredSettingsOverTheCallersKeys() throws Exception {
		// The body asks for EN, yet the answer must hold the Chinese reply, so the language stored
		// in the app is expected to win over the caller's key.
		String answer = HttpPostUtil.doOaPost(HttpGetConstast.BASE_ADDRESS + "/api/checkVersion", new JSONObject().put("lang", "EN"));
		assertTrue(answer, answer.contains("已是最新版本"));
	}

	@Test
	public void channelchange2ReturnsTheFirstLineOfAnOkAnswerOnly() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below for the base
		// address.
		HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
		http.createContext("/", ex -> {
			// the body read in the charset its header names, the answer sent in UTF-8
			String charset = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*charset=", "");
			byte[] body = ("got " + new String(ex.getRequestBody().readAllBytes(), charset) + "\nmore").getBytes(StandardCharsets.UTF_8);
			// Only /ok answers 200; any other path answers 500 with the same body.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			String base = "http://localhost:" + http.getAddress().getPort();
			// The server echoes the body after "got " and adds a second line; channelchange2 must
			// return the first line only.
			assertEquals("got <a/>", HttpPostUtil.channelchange2("<a/>", base + "/ok"));
			// Non-ASCII text survives only if the declared charset matches the bytes sent, because
			// the handler decodes with that charset and answers in UTF-8.
			assertEquals("got <a>制冷</a>", HttpPostUtil.channelchange2("<a>制冷</a>", base + "/ok"));
			// A non-200 status yields "", not the body.
			assertEquals("", HttpPostUtil.channelchange2("<a/>", base + "/fail"));
		} finally {
			http.stop(0);
		}
	}
}

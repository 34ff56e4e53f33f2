/*
 * Drives the account screens end to end under Robolectric against a stub server that each test
 * resets first. Tests type into fields, click buttons and follow the activity each screen starts,
 * checking toasts, dialog texts, saved preferences and what the server recorded. Values written to
 * App.sp before an activity is built, such as the saved account or the language, decide what that
 * screen shows. The dialog helpers reset ShadowDialog before their click, so the dialog they
 * return is the one that click opened.
 */
package com.pellalix.refcomp;

import static com.pellalix.refcomp.Host.text;
import static com.pellalix.refcomp.Host.toastOn;
import static com.pellalix.refcomp.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.pellalix.refcomp.constants.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Language, login, registration and password reset, through the real screens. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class AccountTest {
	/**
	 * Registration number; tests read the code sent to it through lastCode, which is expected to
	 * be null while no code has been requested.
	 */
	private static final String NEW_PHONE = "13900000009";
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.server();
		server.reset();
	}

	@Test
	public void englishChangesTheWordsAndOpensLoginWithTheSavedAccount() {
		// Written before the screen is built, so the login screen can prefill this account.
		App.sp.writeString("login_account_key", "13800000001");
		Activity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		// Before the click the button still shows the Chinese word; the language changes only on
		// ok.
		assertEquals("确定", text(language, R.id.btn_ok));
		language.findViewById(R.id.ll_en).performClick();
		language.findViewById(R.id.btn_ok).performClick();

		// The activity started by the language screen, which must be login while the language
		// screen finishes.
		Activity login = Host.next(language);
		assertTrue(login instanceof LoginActivity);
		assertTrue(language.isFinishing());
		assertEquals("13800000001", text(login, R.id.et_phone));
		assertEquals("Log in", text(login, R.id.btn_login));
		assertEquals("Create an account", text(login, R.id.tv_regist));
	}

	@Test
	public void registeringWithTheSentCodeThenLoggingInShowsTheValidityAndOkOpensMain() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_regist).performClick();
		Activity regist = Host.next(login);
		fillRegistration(regist, "pw123456", "pw123456");

		// toastOn clicks the button and returns the toast; once the code is sent the button stops
		// being clickable.
		assertEquals("验证码已发送", toastOn(regist.findViewById(R.id.btn_getcode)));
		assertFalse(regist.findViewById(R.id.btn_getcode).isClickable());
		// The code typed is the one the server recorded for NEW_PHONE.
		type(regist, R.id.et_code, server.lastCode(NEW_PHONE));
		Dialog done = dialogOn(regist.findViewById(R.id.btn_regist));
		assertTrue(Host.texts(done.getWindow().getDecorView()).contains("注册成功"));
		done.findViewById(R.id.btn_right).performClick();

		Activity result = Host.next(regist);
		assertTrue(result instanceof RegistResultActivity);
		assertTrue(regist.isFinishing());
		// The result screen names the 30-day trial, and its exit button leads back to login.
		assertTrue(text(result, R.id.tv_tips).startsWith("注册成功！您的账号可试用30天"));
		result.findViewById(R.id.btn_exit).performClick();

		Activity again = Host.next(result);
		assertTrue(again instanceof LoginActivity);
		// The new trial account gets the validity dialog first; only its right button opens main.
		Dialog validity = logIn(again, NEW_PHONE, "pw123456");
		assertTrue(Host.texts(validity.getWindow().getDecorView()).contains("您的账号为试用账号"));
		validity.findViewById(R.id.btn_right).performClick();
		assertTrue(Host.next(again) instanceof MainActivity);
		assertEquals(NEW_PHONE, App.sp.readString("login_account_key", ""));
	}

	@Test
	public void englishRegistrationHidesTheCodeRowAndNeedsNoCode() {
		// English is chosen through the preference, not through the language screen.
		App.sp.writeString("lang_key", "EN");
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		assertEquals(View.GONE, regist.findViewById(R.id.ll_code).getVisibility());
		fillRegistration(regist, "pw123456", "pw123456");
		regist.findViewById(R.id.iv_lookpwd).performClick(); // the eye shows the password as editable text
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) regist.findViewById(R.id.et_pwd)).getInputType());
		// No code is typed, yet registration still succeeds in English.
		Dialog done = dialogOn(regist.findViewById(R.id.btn_regist));
		assertTrue(Host.texts(done.getWindow().getDecorView()).contains("Registration successful."));
	}

	@Test
	public void aRegistrationAnsweredAfterBackShowsNoDialog() {
		App.sp.writeString("lang_key", "EN");
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		fillRegistration(regist, "pw123456", "pw123456");
		// Reset before the click, so any dialog seen later can only come from this registration's
		// answer.
		ShadowDialog.reset();
		regist.findViewById(R.id.btn_regist).performClick();
		// Back is pressed while the answer is still pending.
		regist.onBackPressed();
		assertTrue(regist.isFinishing());
		assertTrue(Host.waitFor(() -> regist.findViewById(R.id.iv_loading) == null)); // the answer came
		// The answer reached a finishing screen and opened no dialog there.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void expiredAccountShowsTheExpiredDialogWhoseApplySendsTheRequest() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This account is refused as expired; the dialog offers to apply for an extension instead
		// of opening main.
		Dialog expired = logIn(login, "13800000003", "expired123");
		String seen = Host.texts(expired.getWindow().getDecorView());
		assertTrue(seen.contains("您的账号已过期"));
		assertTrue(seen.contains("申请延期"));

		// The left button sends the application, and the server records the phone as pending.
		assertEquals("延期申请已提交，请等待审核", toastOn(expired.findViewById(R.id.btn_left)));
		assertEquals("13800000003", server.pendingApplications().get(0));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resettingThePasswordThenLoggingInWithTheNewOne() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetPwd).performClick();
		Activity reset = Host.next(login);
		type(reset, R.id.et_phone, "13800000001");
		assertEquals("验证码已发送", toastOn(reset.findViewById(R.id.tv_getcode)));
		assertFalse(reset.findViewById(R.id.tv_getcode).isClickable());
		type(reset, R.id.et_pwd, "new456");
		type(reset, R.id.et_configpwd, "new456");
		type(reset, R.id.et_code, server.lastCode("13800000001"));
		// A successful reset toasts and closes the reset screen.
		assertEquals("密码已重置", toastOn(reset.findViewById(R.id.btn_next)));
		assertTrue(reset.isFinishing());

		// The old password is refused after the reset.
		assertEquals("密码错误", logInToast(login, "13800000001", "admin123"));
		// The phone is still filled from the refused attempt, so only the password is retyped.
		type(login, R.id.et_pwd, "new456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.next(login) instanceof MainActivity);
	}

	@Test
	public void registrationChecksItsFieldsInScreenOrder() {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// The department must be filled before the checks start, so no step is about it.
		assertTrue(Host.waitFor(() -> text(regist, R.id.tv_depart).length() > 0));
		View ok = regist.findViewById(R.id.btn_regist);
		// Each row is the expected toast, the id name of the field typed before the click and its
		// value; a row's typing answers the previous toast. Rows four and five type pw2 and then
		// pw1 into the confirm field, giving first a mismatch and then a match; with everything
		// but the code filled, the last toast asks for the code.
		String[][] steps = {
				{ "请输入手机号码", null, null },
				{ "请输入登入密码", "et_phone", NEW_PHONE },
				{ "请再次输入登录密码", "et_pwd", "pw1" },
				{ "两次输入的密码不一致，请再次输入", "et_configpwd", "pw2" },
				{ "请输入姓名", "et_configpwd", "pw1" },
				{ "请输入公司名称", "et_name", "张三" },
				{ "请输入邮箱", "et_company", "冷链" },
				{ "请输入验证码", "et_email", "z@example.com" } };
		for (String[] step : steps) {
			if (step[1] != null) {
				// getIdentifier turns the id name, such as et_phone, into its R.id value.
				type(regist, regist.getResources().getIdentifier(step[1], "id", regist.getPackageName()), step[2]);
			}
			ok.performClick();
			assertEquals(step[0], Host.toast());
		}
		// The checks stop before any request: no code was sent and no dialog shown.
		assertNull(server.lastCode(NEW_PHONE));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginChecksEmptyFieldsThenRefusesAWrongPassword() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号码", Host.toast());
		type(login, R.id.et_phone, "13800000001");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入登入密码", Host.toast());
		// A wrong password gives a toast, not a dialog, and login stays open.
		assertEquals("密码错误", logInToast(login, "13800000001", "wrong"));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aWrongCodeIsRefusedByRegistrationAndByReset() {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		fillRegistration(regist, "pw123456", "pw123456");
		// Clicked only to have a code sent; its toast is not checked.
		toastOn(regist.findViewById(R.id.btn_getcode));
		// The x prefix makes a code that cannot equal the one sent.
		type(regist, R.id.et_code, "x" + server.lastCode(NEW_PHONE));
		assertEquals("验证码错误", toastOn(regist.findViewById(R.id.btn_regist)));
		assertNull(ShadowDialog.getLatestDialog());

		Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		type(reset, R.id.et_phone, "13800000001");
		toastOn(reset.findViewById(R.id.tv_getcode));
		type(reset, R.id.et_pwd, "new456");
		type(reset, R.id.et_configpwd, "new456");
		type(reset, R.id.et_code, "x" + server.lastCode("13800000001"));
		assertEquals("验证码错误", toastOn(reset.findViewById(R.id.btn_next)));
		// A refused code keeps the reset screen open.
		assertFalse(reset.isFinishing());
	}

	/** Fills the registration form except the code, once the departments (first preselected) came. */
	private void fillRegistration(Activity regist, String pwd, String confirm) {
		// Asserted, so a test stops here if the department text stays empty.
		assertTrue(Host.waitFor(() -> text(regist, R.id.tv_depart).length() > 0));
		type(regist, R.id.et_phone, NEW_PHONE);
		type(regist, R.id.et_pwd, pwd);
		type(regist, R.id.et_configpwd, confirm);
		type(regist, R.id.et_name, "张三");
		type(regist, R.id.et_company, "冷链");
		type(regist, R.id.et_email, "z@example.com");
	}

	/**
	 * Resets ShadowDialog before clicking, so Host.dialog returns the dialog this login opened,
	 * not one from an earlier step.
	 */
	private Dialog logIn(Activity login, String phone, String pwd) {
		ShadowDialog.reset();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		return Host.dialog();
	}

	/**
	 * Used where the login answer is a toast; no dialog is expected, so nothing is reset.
	 */
	private String logInToast(Activity login, String phone, String pwd) {
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		return toastOn(login.findViewById(R.id.btn_login));
	}

	private static Dialog dialogOn(View button) {
		ShadowDialog.reset();
		button.performClick();
		return Host.dialog();
	}

}

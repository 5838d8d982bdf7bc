package com.eldero.android.product.base.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.testing.PortalTestCase;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserScreensTest extends PortalTestCase {

	/** The app's database file outlives one test, so each test starts logged out. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass fills in the component, so callers can pass either a bare new Intent with
		// extras or an intent captured by next, and setup runs the activity through create, start
		// and resume.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/**
	 * Sets the text directly instead of simulating keys, which still notifies the view's text
	 * watchers; the enabled-state checks below depend on that.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Goes through tap, which advances the clock, clears both double-tap guards and runs the main
	 * looper, so repeated clicks on the same button are not swallowed.
	 */
	static void click(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/**
	 * The one-element array lets the lambda keep the intent it polled; waitUntil fails after ten
	 * seconds if nothing was started, and the class-name check fails if the wrong screen was
	 * opened.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/**
	 * Only the latest toast counts, so a matching toast that was already replaced by another one
	 * does not satisfy the wait.
	 */
	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The code the server sent for an address, as the app's parser reads it from the sendcode reply. */
	static String codeSentTo(String address) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BaseRequestUrl.getInstance().getPhoneCode(address)).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the scanner return the whole body as one token; getString
			// throws if the reply has no code field.
			return new JSONObject(s.useDelimiter("\\A").next()).getString("code");
		}
	}

	/**
	 * Writes login_type into config_info before the lookup, so the preference stays changed after
	 * this call and the next lookup uses it too.
	 */
	static UserInfoEntity storedUser(String loginType) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config_info", 0).edit().putString("login_type", loginType).commit();
		return new UserBlf(RuntimeEnvironment.getApplication(), null).getUserInfo();
	}

	@Test
	public void registerByMailThenLogInWithTheSamePassword() throws Exception {
		UserCommonRegister register = start(UserCommonRegister.class, new Intent());
		type(register, R.id.user_register_email, "li@example.com");
		type(register, R.id.user_register_nickname, "lisi");
		type(register, R.id.user_register_password, "secret1");
		type(register, R.id.user_register_confirm_password, "secret1");
		click(register, R.id.user_register_submit);
		waitUntil(register::isFinishing);
		// An account registered by mail is stored under login type "2" with the mail address as
		// its login id.
		assertEquals("li@example.com", storedUser("2").getLoginId());

		UserCommonLogin login = start(UserCommonLogin.class, new Intent());
		type(login, R.id.user_login_account, "li@example.com");
		type(login, R.id.user_login_password, "secret1");
		click(login, R.id.user_login_btn);
		waitUntil(login::isFinishing);
		assertEquals(200, shadowOf(login).getResultCode());
		// The login result is 200 and the success toast must be the latest one shown.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordOrUnknownAccountShowsTheServersRefusal() throws Exception {
		UserPhoneLogin login = start(UserPhoneLogin.class, new Intent());
		type(login, R.id.user_login_account, "13800000000");
		type(login, R.id.user_login_password, "654321");
		click(login, R.id.user_login_btn);
		// Each refusal must show the server's message as a toast; the screen stays open and
		// nothing is stored under type "1".
		waitForToast("密码错误");
		type(login, R.id.user_login_account, "13900000009");
		click(login, R.id.user_login_btn);
		waitForToast("用户不存在");
		assertFalse(login.isFinishing());
		assertNull(storedUser("1"));
	}

	@Test
	public void phoneRegisterSendsACodeThenRegistersWithItAndLogsIn() throws Exception {
		UserPhoneRegisterOne one = start(UserPhoneRegisterOne.class, new Intent().putExtra("accountnum", ""));
		// With an empty phone number the send-code button starts disabled.
		assertFalse(one.findViewById(R.id.user_sendcode_btn).isEnabled());
		type(one, R.id.user_register_phone, "13912345678");
		click(one, R.id.user_sendcode_btn);
		Intent second = next(one, UserPhoneRegisterSecond.class);
		// The number typed on the first screen is handed to the second screen as the phone extra.
		assertEquals("13912345678", second.getStringExtra("phone"));

		UserPhoneRegisterSecond two = start(UserPhoneRegisterSecond.class, second);
		type(two, R.id.user_register_code, codeSentTo("13912345678"));
		type(two, R.id.user_register_password, "abc123");
		type(two, R.id.user_register_confirm_password, "abc123");
		click(two, R.id.user_register_submit);
		waitUntil(two::isFinishing);
		UserInfoEntity user = storedUser("1");
		assertEquals("13912345678", user.getPhone());
		// The stored user keeps the password as typed.
		assertEquals("abc123", user.getPassword());
	}

	@Test
	public void forgottenPhonePasswordIsChangedWithTheCodeThenTheNewOneLogsIn() throws Exception {
		UserPhoneLogin login = start(UserPhoneLogin.class, new Intent());
		type(login, R.id.user_login_account, "13800000000");
		click(login, R.id.user_updatepass_txt);
		// The account typed on the login screen is carried to the reset flow, so no number is
		// typed again on the code screen.
		UserPhoneRegisterOne one = start(UserPhoneRegisterOne.class, next(login, UserPhoneRegisterOne.class));
		click(one, R.id.user_sendcode_btn);
		UserPhoneUpdatePass update = start(UserPhoneUpdatePass.class, next(one, UserPhoneUpdatePass.class));
		type(update, R.id.user_register_code, codeSentTo("13800000000"));
		type(update, R.id.user_register_password, "newpass8");
		click(update, R.id.user_register_submit);
		waitUntil(update::isFinishing);
		assertEquals("newpass8", storedUser("1").getPassword());

		UserPhoneLogin again = start(UserPhoneLogin.class, new Intent());
		type(again, R.id.user_login_account, "13800000000");
		type(again, R.id.user_login_password, "123456");
		click(again, R.id.user_login_btn);
		// After the reset the old password 123456 must be refused.
		waitForToast("密码错误");
	}

	@Test
	public void forgottenMailPasswordSendsTheCodeToTheAccountGivenByTheLoginScreen() throws Exception {
		UserCommonLogin login = start(UserCommonLogin.class, new Intent());
		type(login, R.id.user_login_account, "demo@example.com");
		click(login, R.id.user_updatepass_txt);
		UserCommonUpdatePass update = start(UserCommonUpdatePass.class, next(login, UserCommonUpdatePass.class));
		click(update, R.id.sendcode_btn);
		TextView send = update.findViewById(R.id.sendcode_btn);
		// The button label changing to a countdown ending in 秒后重发 is taken as the sign the send
		// went out, so the code is fetched only after it appears.
		waitUntil(() -> send.getText().toString().endsWith("秒后重发"));
		type(update, R.id.user_register_code, codeSentTo("demo@example.com"));
		type(update, R.id.user_register_password, "mailpass");
		click(update, R.id.user_register_submit);
		waitUntil(update::isFinishing);
		assertEquals("demo@example.com", storedUser("2").getEmail());
	}

	@Test
	public void screensCheckEmptyAndMalformedFieldsBeforeSending() throws Exception {
		UserPhoneLogin login = start(UserPhoneLogin.class, new Intent());
		click(login, R.id.user_updatepass_txt);
		// Asking to reset with an empty account is refused with a toast.
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_login_account, "1380000000");
		type(login, R.id.user_login_password, "123456");
		// A ten-digit number keeps the login button disabled even with a password.
		assertFalse(login.findViewById(R.id.user_login_btn).isEnabled());
		click(login, R.id.user_updatepass_txt);
		// The reset link refuses the same number for its length.
		assertEquals("手机号长度应为11位！", ShadowToast.getTextOfLatestToast());

		UserCommonRegister register = start(UserCommonRegister.class, new Intent());
		type(register, R.id.user_register_email, "li@example.com");
		type(register, R.id.user_register_nickname, "lisi");
		// The confirmation is typed first; a five-character password leaves submit disabled, and
		// six characters enable it.
		type(register, R.id.user_register_confirm_password, "12345");
		type(register, R.id.user_register_password, "12345");
		assertFalse(register.findViewById(R.id.user_register_submit).isEnabled());
		type(register, R.id.user_register_password, "123456");
		assertTrue(register.findViewById(R.id.user_register_submit).isEnabled());
		click(register, R.id.user_register_submit);
		// Passwords 123456 and 12345 differ, so submit shows the mismatch toast.
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());

		UserCommonLogin common = start(UserCommonLogin.class, new Intent());
		type(common, R.id.user_login_account, "lisi");
		type(common, R.id.user_login_password, "123456");
		click(common, R.id.user_login_btn);
		// A login id that is not a mail address is refused on the mail login screen with the app's
		// email error.
		assertEquals(common.getString(R.string.user_email_error), ShadowToast.getTextOfLatestToast());

		UserPhoneRegisterOne one = start(UserPhoneRegisterOne.class, new Intent());
		type(one, R.id.user_register_phone, "12345678901");
		click(one, R.id.user_sendcode_btn);
		assertEquals(one.getString(R.string.user_phone_error), ShadowToast.getTextOfLatestToast());
		// An eleven-digit number that is not a valid phone number gets the phone error, and no
		// next screen is started.
		assertNull(shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void socialLoginRegistersThePlatformAccountAndIsFoundForLoginTypeThree() throws Exception {
		UserSocialLogin social = start(UserSocialLogin.class, new Intent());
		// Without a stored platform user id the Weibo tap must leave the screen open once the
		// looper has run.
		click(social, R.id.user_sina_img);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(social.isFinishing());

		// Seeds the QQ platform's store with a user id; the finally block clears it again, so a
		// failure here does not leave it set for later tests.
		ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-1001");
		try {
			click(social, R.id.user_qq_img);
			waitUntil(social::isFinishing);
		} finally {
			ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", null);
		}
		// The social account is stored under login type "3" with the platform user id as its login
		// id, and nothing under type "1".
		assertEquals("qq-1001", storedUser("3").getLoginId());
		assertNull(storedUser("1"));
		assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isAuthValid());
	}

	@Test
	public void forgottenPasswordOfABoundAddressIsResetAfterTheCodeIsChecked() throws Exception {
		UserAnonymityFindPwdOne find = start(UserAnonymityFindPwdOne.class, new Intent());
		type(find, R.id.user_loginname, "13800000000");
		type(find, R.id.user_register_code, "000000");
		type(find, R.id.user_register_password, "12345");
		click(find, R.id.user_register_submit);
		// A five-character new password is refused with the 6-18 length message before any code is
		// checked.
		assertEquals("密码长度应为6-18位", ShadowToast.getTextOfLatestToast());
		type(find, R.id.user_register_password, "reset88");
		click(find, R.id.sendcode_btn);
		waitForToast("验证码已发送");
		type(find, R.id.user_register_code, codeSentTo("13800000000"));
		click(find, R.id.user_register_submit);
		// With a real code and a valid password the reset finishes, and the new password must then
		// log in on the phone login screen.
		waitUntil(find::isFinishing);

		UserPhoneLogin login = start(UserPhoneLogin.class, new Intent());
		type(login, R.id.user_login_account, "13800000000");
		type(login, R.id.user_login_password, "reset88");
		click(login, R.id.user_login_btn);
		waitUntil(login::isFinishing);
	}
}

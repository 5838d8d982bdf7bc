/*
 * Tests UserBlf directly, with no screens: each request's answer arrives as a Message on a
 * main-looper handler whose copies queue up in replies, and reply waits for the oldest one and
 * checks its what code. The tests cover binding a phone with an issued code, uploading an avatar,
 * how the stored user is picked by the login_type preference, and that a refused login keeps what
 * was stored. Every test starts from an empty user table.
 */
package com.eldero.android.product.base.user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.testing.PortalTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

public class UserBlfTest extends PortalTestCase {
	/**
	 * Filled on the main looper by the handler and drained in arrival order by reply.
	 */
	private final List<Message> replies = new ArrayList<>();
	private Context app;
	private UserBlf blf;

	@Before
	public void setUp() throws Exception {
		// Empties the user table of the app's database before each test, so the lookups below find
		// only the users saved here.
		x.getDb(new DbManager.DaoConfig().setDbName("weidoor_product.db").setDbVersion(10)).delete(UserInfoEntity.class);
		app = RuntimeEnvironment.getApplication();
		blf = new UserBlf(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a Message once handleMessage returns, so a copy is kept
				// instead of the original.
				replies.add(Message.obtain(msg));
			}
		});
	}

	/**
	 * Replies are matched in request order: the oldest queued message is removed and must carry
	 * the expected what code; its obj is the Bundle the checks read.
	 */
	private Bundle reply(int what) {
		waitUntil(() -> !replies.isEmpty());
		Message msg = replies.remove(0);
		assertEquals(what, msg.what);
		return (Bundle) msg.obj;
	}

	/**
	 * The server's message is the failure text when the result is not "true"; the logged-in user
	 * comes back serialized in the reply Bundle.
	 */
	private UserInfoEntity logIn(String loginid, String password) {
		blf.requestLogin(loginid, password, "1");
		Bundle login = reply(UserBlf.USER_LOGIN);
		assertEquals(login.getString("message"), "true", login.getString("result"));
		return (UserInfoEntity) login.getSerializable("userInfoEntity");
	}

	@Test
	public void aPhoneIsBoundWithTheCodeSentToItAndThenLogsIn() {
		blf.requestPhoneCode("13700000001");
		String code = reply(UserBlf.USER_PHONECODE).getString("code");
		UserInfoEntity bind = new UserInfoEntity();
		bind.setLoginId("13800000000");
		bind.setPhone("13700000001");
		bind.setType("5");
		// Prefixing x makes the code certainly wrong, so the first bind must be refused with the
		// wrong-code message.
		bind.setCode("x" + code);
		blf.requestBangding(bind);
		assertEquals("验证码错误", reply(UserBlf.USER_JB).getString("message"));
		bind.setCode(code);
		blf.requestBangding(bind);
		assertEquals("true", reply(UserBlf.USER_JB).getString("result"));

		// After binding, the phone logs in with the password of 13800000000 and returns that
		// account's login id along with the bound phone.
		UserInfoEntity user = logIn("13700000001", "123456");
		assertEquals("13800000000", user.getLoginId());
		assertEquals("13700000001", user.getPhone());
	}

	@Test
	public void anAvatarFileIsUploadedAndBecomesTheAccountsHead() throws Exception {
		String before = logIn("13800000000", "123456").getHeadUrl();
		File picture = new File(app.getCacheDir(), "pic.jpg");
		Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9});
		blf.updateHeadImg("13800000000", picture);
		Bundle sent = reply(UserBlf.SEND_HEAD_IMG);
		assertEquals("true", sent.getString("result"));
		// The upload reply must carry a head URL different from the one before it, and the next
		// login must return that same URL.
		assertNotEquals(before, sent.getString("headurl"));
		assertEquals(sent.getString("headurl"), logIn("13800000000", "123456").getHeadUrl());
	}

	@Test
	public void theStoredUserIsLookedUpByTheLoginKindInConfigInfo() {
		UserInfoEntity phoneUser = new UserInfoEntity();
		phoneUser.setLoginId("13800000000");
		phoneUser.setType("1");
		blf.saveUserInfo(phoneUser);
		// Each pair is a login type and the login id expected for it: the user saved with type "1"
		// is found only under login type "1".
		String[][] kinds = {{"1", "13800000000"}, {"2", null}, {"3", null}, {"5", null}};
		for (String[] kind : kinds) {
			app.getSharedPreferences("config_info", 0).edit().putString("login_type", kind[0]).commit();
			UserInfoEntity found = blf.getUserInfo();
			assertEquals(kind[0], kind[1], found == null ? null : found.getLoginId());
		}
		// Under login type "4" the lookup follows the static UserGroupLogin.isPhoneLogin flag; it
		// is set back to false, so it does not stay true after this check.
		app.getSharedPreferences("config_info", 0).edit().putString("login_type", "4").commit();
		UserGroupLogin.isPhoneLogin = true;
		assertEquals("13800000000", blf.getUserInfo().getLoginId());
		UserGroupLogin.isPhoneLogin = false;
		assertNull(blf.getUserInfo());

		// Saved again with type "0", the same user is found under login type "2", and
		// loginout("0") removes it and empties the userinfo preference.
		phoneUser.setType("0");
		blf.saveUserInfo(phoneUser);
		app.getSharedPreferences("config_info", 0).edit().putString("login_type", "2").commit();
		assertEquals("13800000000", blf.getUserInfo().getLoginId());
		blf.loginout("0");
		assertNull(blf.getUserInfo());
		assertTrue(app.getSharedPreferences("user_info", 0).getString("userinfo", "").isEmpty());
	}

	@Test
	public void aRefusedLoginKeepsTheLoggedInUsersStoredInfo() {
		logIn("13800000000", "123456");
		String stored = app.getSharedPreferences("user_info", 0).getString("userinfo", "");
		// The stored preference holds the user as JSON text, checked by its loginid field.
		assertTrue(stored, stored.contains("\"loginid\":\"13800000000\""));
		blf.requestLogin("13800000000", "654321", "1");
		assertEquals("密码错误", reply(UserBlf.USER_LOGIN).getString("message"));
		// The wrong-password login must leave the stored string exactly as the successful login
		// left it.
		assertEquals(stored, app.getSharedPreferences("user_info", 0).getString("userinfo", ""));
	}
}

package com.eldero.android.product.base.user.activity;

import static com.eldero.android.product.base.user.activity.UserScreensTest.click;
import static com.eldero.android.product.base.user.activity.UserScreensTest.codeSentTo;
import static com.eldero.android.product.base.user.activity.UserScreensTest.next;
import static com.eldero.android.product.base.user.activity.UserScreensTest.start;
import static com.eldero.android.product.base.user.activity.UserScreensTest.storedUser;
import static com.eldero.android.product.base.user.activity.UserScreensTest.type;
import static com.eldero.android.product.base.user.activity.UserScreensTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.testing.PortalTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserAnonymityScreensTest extends PortalTestCase {

	@Test
	public void anAccountIsRegisteredLogsInWithItsPasswordAndBindsAPhone() throws Exception {
		UserAnonymityRegister register = start(UserAnonymityRegister.class, new Intent());
		type(register, R.id.user_register_nickname, "zhangsan");
		type(register, R.id.user_register_password, "abc123");
		// The mismatched confirmation must be refused with a toast before anything is sent, and
		// the screen stays open for the corrected retry.
		type(register, R.id.user_register_confirm_password, "abc124");
		click(register, R.id.user_register_submit);
		waitForToast("两次输入的密码不一样");
		type(register, R.id.user_register_confirm_password, "abc123");
		click(register, R.id.user_register_submit);
		// Registration answers on another thread, so the test waits for the screen to finish
		// before reading the stored user.
		waitUntil(register::isFinishing);
		assertEquals("zhangsan", storedUser("5").getLoginId());

		// Clears the stored type "5" user, so the refused login below can be checked by finding
		// nothing stored.
		new UserBlf(RuntimeEnvironment.getApplication(), null).loginout("5");
		UserAnonymityLogin login = start(UserAnonymityLogin.class, new Intent());
		type(login, R.id.user_login_account, "zhangsan");
		type(login, R.id.user_login_password, "abc999");
		click(login, R.id.user_login_btn);
		waitForToast("密码错误");
		assertNull(storedUser("5"));
		type(login, R.id.user_login_password, "abc123");
		click(login, R.id.user_login_btn);
		waitUntil(login::isFinishing);
		assertEquals(200, shadowOf(login).getResultCode());

		UserAnonymitySetting setting = start(UserAnonymitySetting.class, new Intent());
		click(setting, R.id.rl_phone);
		// The settings screen only starts the binding screen; next captures that intent and start
		// opens it, so extras set by the settings screen reach it.
		UserAnonymityBangding bind = start(UserAnonymityBangding.class, next(setting, UserAnonymityBangding.class));
		type(bind, R.id.ed_phone_email, "13900000001");
		click(bind, R.id.gain_code);
		type(bind, R.id.code_txt, codeSentTo("13900000001"));
		click(bind, R.id.user_register_submit);
		waitUntil(bind::isFinishing);
		assertEquals("13900000001", storedUser("5").getPhone());
		// A fresh settings screen must show the newly bound phone, which it can only get from the
		// stored user.
		assertEquals("13900000001", ((TextView) start(UserAnonymitySetting.class, new Intent()).findViewById(R.id.txt_phone)).getText().toString());
	}
}

/*
 * Covers the shop flow under Robolectric: a goods page, a login gate, the order form, the order
 * list with paging, and the address book. Before each test the @Before hook stores an openId in
 * the "hongze" preferences. Login state lives separately in the "user_info" preferences, so the
 * first pay tap hits the login screen and the second reaches the order form. Helpers read text
 * from screens and from adapter rows, assert which screen was started, wait for the order list's
 * adapter, and fill and submit the address form.
 */
package com.eldero.android.base.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopEntity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopScreensTest extends PortalTestCase {

	@Before
	public void buyer() {
		// commit() writes synchronously, so the openId is stored before the test builds any
		// screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("hongze", 0).edit().putString("openId", "o_buyer").commit();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String cell(Adapter adapter, int position, int id) {
		// Each call inflates the row with no convert view and no parent, so the text comes from
		// the adapter's data rather than from a laid-out list.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// getNextStartedActivity consumes the intent it returns, so successive calls check
		// successive starts in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ShopOrderList orders() {
		ShopOrderList list = Robolectric.setupActivity(ShopOrderList.class);
		// The adapter field is set only after the orders load, so callers read shopAdapter only
		// after this returns.
		waitUntil(() -> list.shopAdapter != null);
		return list;
	}

	private static ShopAddPlace fill(ShopAddPlace form, String name, String phone) {
		((EditText) form.findViewById(R.id.e_name)).setText(name);
		((EditText) form.findViewById(R.id.e_phones)).setText(phone);
		((EditText) form.findViewById(R.id.e_place)).setText("广东省江门市江海区五邑路5号");
		// Every call uses the same street address and varies only the name and phone, then submits
		// the form.
		tap(form.findViewById(R.id.addplace));
		return form;
	}

	@Test
	public void aChangedQuantityIsOrderedAfterLoginAndHeadsTheOrderList() {
		ShopEntity goods = new ShopEntity();
		goods.setId("g3");
		goods.setTitle("开平碉楼明信片");
		goods.setPrice("9.9");
		goods.setPriceText("9.9元");
		goods.setUnit("张");
		ActivityController<ShopContent> page = Robolectric.buildActivity(ShopContent.class,
				new Intent().putExtra("shopentity", goods)).setup();
		assertEquals("¥9.9", text(page.get(), R.id.prices));
		// No userinfo is stored yet, so paying opens the login screen together with the login
		// toast.
		tap(page.get().findViewById(R.id.btn_pay));
		started(page.get(), UserCommonLogin.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		page.get().getSharedPreferences("user_info", 0).edit().putString("userinfo", "{\"userid\":\"u1\"}").commit();
		// After userinfo is written, the test pauses and resumes the page before tapping pay
		// again, and that second tap reaches the order form.
		page.pause().resume();
		tap(page.get().findViewById(R.id.btn_pay));
		ShopSubmit submit = Robolectric.buildActivity(ShopSubmit.class, started(page.get(), ShopSubmit.class)).setup().get();
		assertEquals("9.9元/张", text(submit, R.id.price));
		// Reduce at quantity 1 leaves the quantity at 1, so the count does not drop below one.
		tap(submit.findViewById(R.id.reduce));
		assertEquals("1", text(submit, R.id.numbers));
		tap(submit.findViewById(R.id.add));
		tap(submit.findViewById(R.id.add));
		assertEquals("3", text(submit, R.id.numbers));
		// The total is price times quantity: 9.9 × 3 = 29.7.
		assertEquals("29.7元", text(submit, R.id.allprice));
		tap(submit.findViewById(R.id.next));
		waitUntil(submit::isFinishing);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		// After a successful submit the form finishes and opens the cashier page with the new
		// order's id in its url.
		assertEquals("http://pay.example/cashier?orderid=14", started(submit, ShopWebView.class).getStringExtra("url"));

		ShopOrderList list = orders();
		// The order just placed is expected at row 0, with quantity 3, total 29.7 and unpaid
		// status.
		assertEquals("开平碉楼明信片", cell(list.shopAdapter, 0, R.id.order_title));
		assertEquals("数量：3", cell(list.shopAdapter, 0, R.id.order_number));
		assertEquals("合计：29.7元", cell(list.shopAdapter, 0, R.id.order_price));
		assertEquals("待付款", cell(list.shopAdapter, 0, R.id.order_status));
	}

	@Test
	public void theNextPageOfOrdersFollowsTheLastOneShownUntilNoneAreLeft() {
		ShopOrderList list = orders();
		// The first page holds ten orders, and the tenth totals 25.
		assertEquals(10, list.shopAdapter.getCount());
		assertEquals("合计：25元", cell(list.shopAdapter, 9, R.id.order_price));
		// Tapping the list's last row, which is the load-more footer, requests the page after the
		// last order shown.
		tap(list.listView.getAdapter().getView(list.listView.getCount() - 1, null, list.listView));
		// The second page adds two orders, for twelve in all.
		waitUntil(() -> list.shopAdapter.getCount() == 12);
		assertEquals("开平碉楼明信片", cell(list.shopAdapter, 10, R.id.order_title));
		assertEquals("合计：116元", cell(list.shopAdapter, 11, R.id.order_price));
		tap(list.listView.getAdapter().getView(list.listView.getCount() - 1, null, list.listView));
		// A further request returns nothing: the footer is removed, the no-more-orders toast
		// shows, and the count stays at 12.
		waitUntil(() -> list.listView.getFooterViewsCount() == 0);
		assertEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.shopAdapter.getCount());
	}

	@Test
	public void anAddedAddressIsListedAndALongPressDeletesIt() {
		ActivityController<ShopPlacemanage> screen = Robolectric.buildActivity(ShopPlacemanage.class).setup();
		ShopPlacemanage manage = screen.get();
		waitUntil(() -> manage.placeAdapter != null);
		// The address book starts with one entry.
		assertEquals(1, manage.placeAdapter.getCount());
		tap(manage.findViewById(R.id.r_addplace));
		ShopAddPlace form = fill(Robolectric.buildActivity(ShopAddPlace.class, started(manage, ShopAddPlace.class)).setup().get(),
				"陈红", "13800000009");
		waitUntil(form::isFinishing);
		assertEquals("地址已保存", ShadowToast.getTextOfLatestToast());

		// After the form saves, pausing and resuming the book is expected to reload it with the
		// new entry at adapter row 1.
		screen.pause().resume();
		waitUntil(() -> manage.placeAdapter.getCount() == 2);
		assertEquals("陈红", cell(manage.placeAdapter, 1, R.id.place_name));
		assertEquals("广东省江门市江海区五邑路5号", cell(manage.placeAdapter, 1, R.id.place_address));
		// ListView position 2 is used for adapter row 1, so the list's positions run one ahead of
		// the adapter's here.
		assertTrue(manage.listView.getOnItemLongClickListener().onItemLongClick(manage.listView, null, 2, 2));
		// Confirming the dialog deletes the new entry, which leaves only the original address.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> manage.placeAdapter.getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李明", cell(manage.placeAdapter, 0, R.id.place_name));
	}

	@Test
	public void anAddressWithoutNameOrWithABadPhoneIsRefused() {
		// A blank name is refused before the phone is checked. The next two calls refuse a
		// ten-digit number and an eleven-digit number that starts with 2.
		ShopAddPlace form = fill(Robolectric.setupActivity(ShopAddPlace.class), " ", "13800000009");
		assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
		fill(form, "陈红", "1380000000");
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		fill(form, "陈红", "23800000009");
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		// None of the refused submits closes the form.
		assertFalse(form.isFinishing());
	}
}

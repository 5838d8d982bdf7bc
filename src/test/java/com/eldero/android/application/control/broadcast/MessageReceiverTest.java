/*
 * Sends the push service's notification-click broadcast, whose custom content names message 103,
 * then waits for the receiver to start a screen. The test checks that the started screen is
 * WrapFragmentActivity, with type 5 and a bundle whose listEntity carries the expected title.
 */
package com.eldero.android.application.control.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageReceiverTest extends PortalTestCase {

	@Test
	public void aTappedNotificationOpensTheMessageItNames() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_CLICKED).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"103\"}"));
		Intent[] opened = new Intent[1];
		// The array lets the lambda keep the started intent; the test polls because the screen is
		// not started at once.
		waitUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(WrapFragmentActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(5, opened[0].getIntExtra("type", 0));
		InfoListEntity message = (InfoListEntity) opened[0].getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("不动产登记实现全程网办", message.getInfotitle());
	}
}

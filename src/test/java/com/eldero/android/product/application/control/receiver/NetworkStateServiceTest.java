/*
 * Checks that a bound listener of the network-state service gets false, then true, as connectivity
 * broadcasts report no network and then a connected Wi-Fi network. After the service is destroyed,
 * a further broadcast adds nothing. States are collected in order into a list through the
 * listener.
 */
package com.eldero.android.product.application.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {

	@Test
	public void theBoundListenerHearsEachConnectivityChangeUntilUnbound() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ServiceController<NetworkStateService> controller = Robolectric.buildService(NetworkStateService.class).create();
		// The binder returned by onBind is the service's MsgBinder, which hands back the service
		// itself.
		NetworkStateService service = ((NetworkStateService.MsgBinder) controller.get().onBind(new Intent())).getService();
		List<Boolean> states = new ArrayList<>();
		service.setGetConnectStateListener(states::add);

		// With no active network, the broadcast must report false.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// One entry per broadcast, in the order sent.
		assertEquals("[false, true]", states.toString());

		// Destroying the service stops its broadcast handling, so the list stays at two entries.
		controller.destroy();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, states.size());
	}
}

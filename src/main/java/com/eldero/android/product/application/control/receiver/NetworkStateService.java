/*
 * Registers a connectivity receiver in onCreate and drops it in onDestroy. On each broadcast the
 * receiver asks NetStateUtil whether a network is available and passes the answer to the listener.
 * A client binds, reaches the service through MsgBinder.getService and sets the listener.
 * Broadcasts that arrive while no listener is set are dropped.
 */
package com.eldero.android.product.application.control.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.eldero.android.platform.utils.NetStateUtil;

/**
 * Bound by the info lists: while bound it listens for connectivity changes and tells its listener
 * whether the device is connected.
 */
public class NetworkStateService extends Service {
    private GetConnectStateListener getConnectStateListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getConnectStateListener != null) {
                // The state is checked afresh on each broadcast rather than read from the intent's
                // extras.
                getConnectStateListener.GetState(NetStateUtil.NetworkIsAvailable(context));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. A receiver left registered after destroy would
        // keep the service alive.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void setGetConnectStateListener(GetConnectStateListener listener) {
        getConnectStateListener = listener;
    }

    public class MsgBinder extends Binder {
        public NetworkStateService getService() {
            return NetworkStateService.this;
        }
    }

    public interface GetConnectStateListener {
        void GetState(boolean isConnect);
    }
}

/*
 * Stand-in for the MobSDK (ShareSDK) application base class, which no registry serves.
 * The SDK's own start-up work (share and sign-in services) is not rebuilt.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}

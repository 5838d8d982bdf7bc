/*
 * Stand-in for the Tencent XG push SDK's in-app text message type, which no registry serves (the app reads none
 * of its members).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}

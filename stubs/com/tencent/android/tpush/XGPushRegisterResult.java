/*
 * Stand-in for the Tencent XG push SDK's registration result type, which no registry serves (the app reads none
 * of its members).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}

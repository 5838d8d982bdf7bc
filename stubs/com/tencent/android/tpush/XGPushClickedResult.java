/*
 * Stand-in for the Tencent XG push SDK's notification click result, which no registry serves.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final int actionType;
	private final String customContent;

	public XGPushClickedResult(int actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public int getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}

/*
 * Sends "praise" and count GET requests for a resource through xUtils and reports the results to
 * the caller's Handler. requestParise and requestNums build a URL with BaseRequestUrl and pass it,
 * with a request code, to xRequestOnThread. Its callback branches on that code: a praise that
 * succeeds shows a floating "+1" view and sends a PARISE message with no payload, and a count
 * reply is copied into a PariseNumEntity and sent as the obj of a NUMS message.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 新闻详情页点赞
 */
public class PariseBlf {
	/**
	 * Each code selects the branch in the callback and is also the Message.what the handler
	 * receives, so the two values must stay distinct.
	 */
	public static int PARISE = 111;
	public static int NUMS = 222;

	private Context context;
	private Handler handler;
	PariseToastView toastView;

	public PariseBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	/* 赞一个操作 */
	public void requestParise(String titleid, String resourceid, int type) {
		String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid, resourceid, type);
		xRequestOnThread(strUrl, PARISE);
	}

	/* 请求点赞数 */
	public void requestNums(String titleid, String resourceid, int type) {
		String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type);
		xRequestOnThread(strUrl, NUMS);
	}

	/* 子线程请求数据，别用UI主线程，有可能卡死 */
	public void xRequestOnThread(String url,final int requestCode) {
		RequestParams params = new RequestParams(url);
		x.http().get(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Only a "result" of exactly "true" or "false" does anything; any other value or a
				// missing key is ignored. A malformed body only prints the JSONException.
				if (requestCode == PARISE) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (!jsonObject.isNull("result")) {
							String resutl = jsonObject.getString("result");
							if ("true".equals(resutl)) { //成功
								showToast("+1");
								Message message = new Message();
								message.what = PARISE;
								handler.sendMessage(message);
							} else if ("false".equals(resutl)) { //失败
								String msg = "";
								if (!jsonObject.isNull("message")) {
									msg = jsonObject.getString("message");
								}
								// Falls back to the string resource when the server gives no
								// message or an empty one.
								if (msg == null || "".equals(msg)) {
									MyToast.getInstance().showToast(context.getString(R.string.parise_fail), context);
								} else {
									MyToast.getInstance().showToast(msg, context);
								}
							}
							// 赞操作失败后不更新数量
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (requestCode == NUMS) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						PariseNumEntity entity = new PariseNumEntity();
						// The counts are sent only when "modecode" or "message" is missing or JSON
						// null, so a reply that carries both is dropped. optString turns each
						// absent count into an empty string.
						if (jsonObject.isNull("modecode") || jsonObject.isNull("message")) {
							entity.setVisitnum(jsonObject.optString("visitnum", ""));
							entity.setCommentnum(jsonObject.optString("commentnum", ""));
							entity.setGoodnum(jsonObject.optString("goodnum", ""));
							entity.setIsgood(jsonObject.optString("isgood", ""));
							Message message = new Message();
							message.what = NUMS;
							message.obj = entity;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed count request is silent; only a failed praise request shows the failure
				// toast.
				if (requestCode == NUMS) {

				} else if (requestCode == PARISE) {
					MyToast.getInstance().showToast(context.getString(R.string.parise_fail), context);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 全局提示
	 */
	public void showToast(String num) {
		// Each call inflates a new layout with no parent and shows it in a new PariseToastView,
		// which replaces the previous toastView reference.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.parise_toast_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.tip);// 显示内容
		tv.setText(num);
		toastView = new PariseToastView(context);
		toastView.setView(v);
		toastView.setDuration(2000);
		toastView.setAnimation(R.style.PariseToast).show();
	}
}

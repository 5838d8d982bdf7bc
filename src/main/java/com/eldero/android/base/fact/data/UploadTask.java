/*
 * Runs the upload off the main thread. doInBackground checks video sizes, calls FactLoader.upload
 * and turns the JSON reply into a Message, then onPostExecute hands that Message to the loader's
 * Handler on the main thread. The message starts as UPLOAD_FAIL, and only a result of "true"
 * changes it.
 */
package com.eldero.android.base.fact.data;

import android.os.AsyncTask;
import android.os.Message;

import org.json.JSONObject;

import java.io.File;

/**
 * 在后台上传一条报料。视频超过 VIDEO_SIZE_LIMIT（与拍摄时的上限相同）不上传；结果经 FactLoader 的
 * Handler 送回：UPLOAD_OK（obj 为报料编号）或 UPLOAD_FAIL（obj 为提示）。
 */
public class UploadTask extends AsyncTask<Void, Void, Message> {
	/**
	 * 768 * 1000 = 768,000 bytes, which is exactly 750 × 1024, the 750K quoted in the message.
	 */
	static final long VIDEO_SIZE_LIMIT = 768 * 1000;

	private FactLoader loader;
	private String userId, content, sortId, type, contact;
	private File[] files;

	public UploadTask(FactLoader loader, String userId, String content, File[] files, String sortId, String type,
			String contact) {
		this.loader = loader;
		this.userId = userId;
		this.content = content;
		this.files = files;
		this.sortId = sortId;
		this.type = type;
		this.contact = contact;
	}

	@Override
	protected Message doInBackground(Void... none) {
		Message msg = new Message();
		msg.what = FactLoader.UPLOAD_FAIL;
		for (int i = 0; files != null && i < files.length; i++) {
			// Video is recognised by extension, case-insensitively; matches needs the whole name,
			// so a.MP4 matches and a.mp4.bak does not.
			if (files[i].getName().matches("(?i).*\\.(mp4|3gp|avi|mov|mkv|wmv|flv)") && files[i].length() > VIDEO_SIZE_LIMIT) {
				msg.obj = "视频文件过大，请选择750K以内的视频";
				return msg;
			}
		}
		try {
			JSONObject reply = new JSONObject(loader.upload(userId, content, files, sortId, type, contact));
			// Only the string "true" counts as success; a missing result key gives "".
			if ("true".equals(reply.optString("result"))) {
				msg.what = FactLoader.UPLOAD_OK;
				msg.obj = reply.optString("factid");
			} else {
				// The server's message is used when present, otherwise 上传失败.
				msg.obj = reply.optString("message", "上传失败");
			}
		} catch (Throwable e) {
			msg.obj = "上传失败，请检查网络";
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		loader.reply(msg);
	}
}

/*
 * Keeps the offline columns in OfflinedownloadData and the unpacked packages on disk, and reports
 * to the handler given at construction. requestOfflineList refreshes the stored columns
 * asynchronously. downloadOffline walks the chosen columns on its own thread, asking
 * offlineupdate.do with each column's stored flag. It downloads, unpacks and records the new flag
 * only when the answer is update "1". getInfoList later reads the unpacked list.txt files. Because
 * the flag is written only after unpacking succeeds, a column whose download failed is asked for
 * again on the next run.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.JsonReply;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Offline download: the columns offered (offlinelist.do), and for each chosen column its package
 * of articles (offlinedownload.do, a zip), fetched only when offlineupdate.do reports a newer
 * version than the one stored. A package is unpacked to OFFLINE_FILEDOWNLOAD + "res{cateId}/",
 * which holds "{cateId}/list.txt" and "{cateId}/info{id}/json.txt" per article.
 */
public class OfflineDownloadService {
	/**
	 * Message codes this service sends to its handler, in addition to BaseConfig.REQUEST_FAIL.
	 */
	public static final int OFFLINE_LIST = 1;
	public static final int DOWNLOAD_PROGRESS = 2;
	public static final int DOWNLOAD_OK = 3;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;

	public OfflineDownloadService(Activity activity, Handler handler) {
		this.handler = handler;
		offlinedownloadData = new OfflinedownloadData(activity);
	}

	/**
	 * 已选择下载的栏目
	 */
	public ArrayList<OfflineSelectEntity> getDownLoadList() {
		// Reads the whole table on each call; a column counts as chosen only when isSubed is "1".
		ArrayList<OfflineSelectEntity> list = new ArrayList<OfflineSelectEntity>();
		for (OfflineSelectEntity entity : offlinedownloadData.getList()) {
			if ("1".equals(entity.getIsSubed())) {
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * 请求可离线的栏目，保存后发送 OFFLINE_LIST
	 */
	public void requestOfflineList() {
		// The response goes through JsonReply, which calls parse with the message to send; setting
		// msg.what here marks success.
		x.http().get(new RequestParams(BaseRequestUrl.getInstance().getOfflineListUrl()), new JsonReply(handler, BaseConfig.REQUEST_FAIL, null) {
			@Override
			protected void parse(JSONObject json, Message msg) throws Exception {
				ArrayList<OfflineSelectEntity> columns = new ArrayList<OfflineSelectEntity>();
				JSONArray array = json.getJSONArray("resource");
				for (int i = 0; i < array.length(); i++) {
					OfflineSelectEntity entity = new OfflineSelectEntity();
					// getString throws when an entry lacks cateid or catename, which leaves parse
					// before saveList, so the stored columns stay as they were.
					entity.setCateId(array.getJSONObject(i).getString("cateid"));
					entity.setCateName(array.getJSONObject(i).getString("catename"));
					columns.add(entity);
				}
				offlinedownloadData.saveList(columns);
				msg.what = OFFLINE_LIST;
			}
		});
	}

	/**
	 * Downloads the chosen columns one after another: DOWNLOAD_PROGRESS (arg1 done, arg2 all)
	 * after each, then DOWNLOAD_OK; REQUEST_FAIL stops at the first failure.
	 */
	public void downloadOffline() {
		// The chosen columns are read once on the calling thread, so choices changed during the
		// run do not affect it.
		final ArrayList<OfflineSelectEntity> list = getDownLoadList();
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < list.size(); i++) {
						String cateId = list.get(i).getCateId();
						// A column never downloaded has a null flag and is sent as an empty
						// string.
						String flag = list.get(i).getFlag() == null ? "" : list.get(i).getFlag();
						JSONObject update = new JSONObject(x.http().getSync(new RequestParams(BaseRequestUrl.getInstance().getOfflineUpdateUrl(cateId, flag)), String.class));
						// Only "1" downloads; any other value goes straight to the progress
						// message. With three columns and the second up to date, 1/3, 2/3 and 3/3
						// are all still sent.
						if ("1".equals(update.getString("update"))) {
							RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getOfflineDownloadUrl(cateId));
							params.setSaveFilePath(BaseConfig.SYSTEM_ZIP + "res" + cateId + ".zip");
							// With File.class, getSync saves the body to the path set above and
							// returns that file.
							File zip = x.http().getSync(params, File.class);
							String dir = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateId + "/";
							// The old directory is removed first, so articles dropped from the
							// package do not stay on disk.
							FileUtil.delFile(dir);
							unzip(zip, dir);
							zip.delete();
							// The new flag is stored only after unzip returns, so a failure above
							// keeps the old flag.
							offlinedownloadData.updateFlag(cateId, update.getString("flag"));
						}
						handler.sendMessage(Message.obtain(handler, DOWNLOAD_PROGRESS, i + 1, list.size()));
					}
					handler.sendEmptyMessage(DOWNLOAD_OK);
				} catch (Throwable e) {
					e.printStackTrace();
					handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
				}
			}
		}.start();
	}

	private static void unzip(File zip, String dir) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(dir, entry.getName());
				// An entry is written only when its resolved path lies inside dir; a name such as
				// "../x" resolves outside and is skipped.
				if (!file.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent directories are created here because a file entry can come before, or
				// without, an entry for its directory.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				for (int len; (len = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 已下载的文章：每个已选栏目的 list.txt
	 */
	public ArrayList<OfflineInfoEntity> getInfoList() {
		ArrayList<OfflineInfoEntity> infos = new ArrayList<OfflineInfoEntity>();
		for (OfflineSelectEntity column : getDownLoadList()) {
			String cateId = column.getCateId();
			// The list lies one level deeper than the unpack directory:
			// res{cateId}/{cateId}/list.txt.
			String json = FileUtil.readTxtFile(BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateId + "/" + cateId + "/list.txt");
			try {
				// Rows parsed before an error stay in infos, so a list.txt broken at its third
				// entry still contributes the first two.
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					OfflineInfoEntity info = new OfflineInfoEntity();
					info.setI_id(array.getJSONObject(i).getString("id"));
					info.setI_title(array.getJSONObject(i).getString("title"));
					// optString gives "" for a missing time, which the list shows as a blank.
					info.setI_time(array.getJSONObject(i).optString("time"));
					// The column id comes from the chosen column, not from the file.
					info.setI_inforesourceid(cateId);
					infos.add(info);
				}
			} catch (Exception e) {
				// 未下载的栏目没有 list.txt
			}
		}
		return infos;
	}
}

/*
 * Manages the launch splash image, kept in one of two numbered directories under the splash path.
 * The active number is stored as "index" in shared preferences. downloadImages asks the server for
 * splash data using the locally stored flag and lets SplashParser refresh the SplashEntity table.
 * It then downloads a new picture into the other directory, re-downloads into the current one, or
 * does neither. Progress goes to the caller's Handler: 123 once a picture is saved, and 456 when
 * nothing is downloaded or the request failed or was cancelled.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.eldero.android.product.config.BaseConfig;

public class SplashBlf {
	private Context context;

	private DbManager.DaoConfig dbconfig ;
	private DbManager db;

	private String json = "";

	public SplashBlf(Context context) {
		this.context = context;
		dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true);
		db = x.getDb(dbconfig);
	}

	/*
	 * 得到启动动画图片地址
	 */
	public List<String> getsplashImages() {
		// Lists the files of the active directory as full paths; a missing directory is created
		// and an empty list returned.
		int index = (int) SharedPrefsUtil.get(context, "index", 1);
		List<String> al_splash = new ArrayList<String>();
		File file = new File(Constant.SYSTEM_SPLASHPATH + index +"/");
		if (!file.exists()) {
			file.mkdirs();
			return al_splash;
		} else {
			String[] fileNames = file.list();
			if (fileNames != null && fileNames.length > 0) {
				for (int i = 0; i < fileNames.length; i++) {
					al_splash.add(Constant.SYSTEM_SPLASHPATH + index +"/" + fileNames[i]);
				}
			}
			return al_splash;
		}
	}
	/**
	 * 查询splash
	 */
	public List<SplashEntity> queryList() {
		List<SplashEntity> splashList = new ArrayList<SplashEntity>();
		try {
			// On a database error, the empty list created above is returned.
			splashList = db.selector(SplashEntity.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return splashList;

	}
	/**
	 * 下载图片
	 *
	 * @param picArrayList
	 *            图片数组
	 */
	public void downloadpic(final Handler handler, final List<SplashEntity> picArrayList, final int index) {
		Thread t = new Thread() {
			public void run() {

				// Only the first entity's picture is saved, always named splash0, so the list must
				// not be empty; both callers ensure this.
				BitmapUtil.savePicByBitmap(picArrayList.get(0).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index +"/", "splash" + 0);
				Message message = new Message();
				message.what = 123;
				handler.sendMessage(message);
			}
		};
		t.start();
	}
	/**
	 * 下载splash
	 */
	public void downloadImages(final Handler handler) {
		List<SplashEntity> splashList = queryList();
		FlagBlf flagData = new FlagBlf(context, db);
		String flag = flagData.queryFlag("1", "5");
		String strUrl = BaseRequestUrl.getInstance().getUrlSplash(flag);
		// Without a network, no request is made and the handler receives no message.
		if (NetStateUtil.NetworkIsAvailable(Constant.context)) {

			RequestParams params = new RequestParams(strUrl);
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String successJson) {
					json = successJson;
					int index = (int) SharedPrefsUtil.get(context, "index", 1);
					String[] fileNames = {};
					File filesplash = new File(Constant.SYSTEM_SPLASHPATH + index +"/");
					if (!filesplash.exists()) {
						filesplash.mkdirs();
					} else {
						fileNames = filesplash.list();
					}
					List<SplashEntity> picArrayList = new ArrayList<>();
					SplashParser parserSplash = new SplashParser(context, db);
					picArrayList = parserSplash.parserSplash(json);
					// An empty result means the flag was unchanged or no pictures came back, so
					// only the current directory is compared with the stored rows.
					if(picArrayList.size() == 0 || picArrayList == null){
						if (splashList != null && splashList.size() > 0) {
							// Example: one stored row and an empty directory trigger a
							// re-download; one row and one file send 456.
							if (fileNames == null || fileNames.length != splashList.size()) {
								downloadpic(handler, splashList, index);
							} else {
								Message message = new Message();
								message.what = 456;
								handler.sendMessage(message);
							}
						} else {
							Message message = new Message();
							message.what = 456;
							handler.sendMessage(message);
						}
					}else{
						// New pictures go into the other directory: index 1 becomes 2 and 2
						// becomes 1. The new number is saved, then that directory's old contents
						// are deleted before the download starts.
						if(index == 1){
							index = 2;
						}else{
							index = 1;
						}
						SharedPrefsUtil.put(context, "index", index);
						FileUtil.delFile(Constant.SYSTEM_SPLASHPATH + index +"/");
						downloadpic(handler, picArrayList, index);
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Message message = new Message();
					message.what = 456;
					handler.sendMessage(message);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Message message = new Message();
					message.what = 456;
					handler.sendMessage(message);
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
}

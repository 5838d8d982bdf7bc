/*
 * Parses the splash response. It replaces the SplashEntity table when the server flag differs from
 * the stored one, and records the server's login type in the config_info preferences. The
 * two-argument constructor is needed, since the database it writes to comes from there.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.base.flag.FlagBlf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

public class SplashParser {
	public static SharedPreferences sharedPreference;
	public static int numtext = 0;
	public static int booksites = 0;
	private Context context;
	private DbManager db;

	public SplashParser(Context context) {
		this.context = context;
	}

	public SplashParser(Context context, DbManager db) {
		this.context = context;
		this.db = db;
	}

	public ArrayList<SplashEntity> parserSplash(String jsonBack) {
		ArrayList<SplashEntity> list = new ArrayList<SplashEntity>();
		// A null, empty or "{}" body skips all work and returns an empty list.
		if (jsonBack != null && !"".equals(jsonBack) && !"{}".equals(jsonBack)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				if (!jsonObject.isNull("pics")) {
					FlagBlf flagsData = new FlagBlf(context, db);
					if (!jsonObject.isNull("flag")) {
						String newflag = jsonObject.getString("flag");
						boolean isSame1 = flagsData.isSame1("1", "5", newflag);
						// The list stays empty when the flag matches the stored one or is absent,
						// which SplashBlf reads as no new pictures.
						if (!isSame1) {
							// Old rows are deleted before the loop, so a failure inside it leaves
							// the table empty.
							db.delete(SplashEntity.class);
							JSONArray jsonArray = jsonObject.getJSONArray("pics");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								SplashEntity splashEntity = new SplashEntity();
								String pic = jsonObject2.optString("pic", "");
								String text = jsonObject2.optString("text", "");
								String link = jsonObject2.optString("link", "");
								// Entries without a pic are dropped.
								if (pic != null && !"".equals(pic)) {
									splashEntity.setInfoImg(pic);
									splashEntity.setText(text);
									splashEntity.setLink(link);
									list.add(splashEntity);
								}
							}
							db.saveOrUpdate(list);
						}
					}
					if (!jsonObject.isNull("logintype")) {
						String logintype = jsonObject.optString("logintype", "4");
						sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
						String sharepre_logintype = sharedPreference.getString("login_type", "5");
						// Written only when it differs from the stored value, which counts as "5"
						// when nothing is saved; this is checked only when pics is present.
						if (!sharepre_logintype.equals(logintype)) {
							sharedPreference.edit().putString("login_type", logintype).commit();// 记录登录方式
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}

/*
 * Issues the search screen's network calls through xUtils and hands each outcome to the caller's
 * Handler as a Message. Hot search terms come from a GET that returns a JSON array of strings.
 * Keyword searches POST the keyword to a URL built from the column id and page, and
 * SearchParserJson parses the reply. The what codes are 11111 for hot terms, INFO_LIST for search
 * results and BaseConfig.REQUEST_FAIL for a failed search.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchService {
	private Activity activity;
	private Handler handler;
	/**
	 * Serves both as the request code that xRequestOnThread checks and as the what of the search
	 * result message, so handlers match on this value.
	 */
	public static int INFO_LIST = 111;

	public SearchService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	public void reqestHotsearch() {
        String url = BaseRequestUrl.getInstance().getHotsearch();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Created once per request; only onSuccess fills and sends it.
            Message message = new Message();
            @Override
			public void onSuccess(String result) {
            	try{
                    JSONArray jsonArray = new JSONArray(result);
                    List<HotsearchEntity> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++){
                        HotsearchEntity entity = new HotsearchEntity();
                        // Example: a body of two strings yields two entities, each with only its
                        // name set.
                        entity.setName(jsonArray.getString(i));
                        list.add(entity);}
                    message.what = 11111;
                    message.obj = list;
                    handler.sendMessage(message);
                }catch (Exception e){ }
			}

            // A failed or cancelled hot search request sends no message to the handler; neither
            // does a body that is not a JSON array.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
	 * 请求栏目列表
	 * @param keyword 搜索关键字
	 * @param resourceid 栏目id
	 * @param page  当前页
	 */
	public void requestInfoList(String keyword, String resourceid, int page) {
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(resourceid, page);
		xRequestOnThread(keyword, url, INFO_LIST);
	}

	public void xRequestOnThread(String keyword, String url, final int requestCode) {
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("keyword", keyword);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String successJson) {
				SearchParserJson searchParserJson = new SearchParserJson(activity);
                Message message = new Message();
				
                // Only INFO_LIST is decoded. Any other code still sends a message, with what left
                // at 0 and no obj.
                if (requestCode == INFO_LIST) {
					ArrayList<InfoListEntity> infolistEntity = new ArrayList<InfoListEntity>();
					infolistEntity = searchParserJson.parserInfo(successJson);
                    message.what = INFO_LIST;
                    message.obj = infolistEntity;
				}
				handler.sendMessage(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The network toast is skipped when the error arose inside a callback, but
				// REQUEST_FAIL is sent in both cases.
				if (!isOnCallback) {
					MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});

	}
}

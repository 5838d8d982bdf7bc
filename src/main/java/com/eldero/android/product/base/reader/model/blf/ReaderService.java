/*
 * Each public request builds its URL, sends a GET through xUtils and passes the reply body to the
 * matching parser together with the shared handler; the parsers post the result message. Any
 * request error sends only REQUEST_FAIL, and cancel and finish do nothing. The activity and
 * handler set in the constructor are used by every request made through this instance.
 */
package com.eldero.android.product.base.reader.model.blf;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.reader.model.parser.ReaderDetailParserJson;
import com.eldero.android.product.base.reader.model.parser.ReaderShelfParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The e-journal requests: the shelf (ebookcates.do, stored by ReaderShelfParserJson, then
 * RESOURCE_INFO) and one journal's detail (ebookdetail.do, RESOURCE_DETAIL); REQUEST_FAIL when
 * the server can't be reached.
 */
public class ReaderService {
	/**
	 * These are the what values of the handler messages; ReaderShelfFragment compares what against
	 * RESOURCE_INFO.
	 */
	public static int RESOURCE_INFO = 301;
	public static int RESOURCE_DETAIL = 302;
	private Activity activity;
	private Handler handler;

	public ReaderService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * id and type are final because the anonymous callback passes them on to the parser, which
	 * stores the shelf under them.
	 */
	public void requestShelfUrl(final String id, final String type) {
		request(BaseRequestUrl.getInstance().getReaderShelfUrl(id, type), new Reply() {
			public void parse(String json) {
				new ReaderShelfParserJson(activity).parserResource(json, handler, id, type);
			}
		});
	}

	public void requestDetailUrl(String resourceid) {
		request(BaseRequestUrl.getInstance().getReaderDetailUrl(resourceid), new Reply() {
			public void parse(String json) {
				new ReaderDetailParserJson(activity).parserDetail(json, handler);
			}
		});
	}

	private interface Reply {
		void parse(String json);
	}

	/**
	 * Both requests share this callback, and only the parse step differs through Reply.
	 */
	private void request(String url, final Reply reply) {
		x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String json) {
				reply.parse(json);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The message carries no error detail, only the REQUEST_FAIL code.
				handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}

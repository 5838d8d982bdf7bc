/*
 * Hosts a single web page in a WebView, set up in onCreate by reading Intent extras, binding views
 * and settings, loading the URL and creating the subscription service. Link taps pass through the
 * WebViewClient. It records each URL in loadHistoryUrls, opens some links in a new instance of
 * this activity, hands payment links and office or archive downloads to other apps, and otherwise
 * lets the WebView load them. The back button reads the isgoback extra to choose between
 * finishing, replaying loadHistoryUrls, going home or using WebView history. File inputs in the
 * page start an image picker, and onActivityResult returns the pick to whichever pending callback
 * was stored. A drop-down menu offers sharing, reload and, when a loginid is present,
 * unsubscribing through SubscribeBlf, whose handler message closes the page.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.systemBar.SystemBarUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaPlugin;

public class GTMyWebview extends Activity implements View.OnClickListener {
	private WebView cordovaWebView;
	private TextView title_txt;
	private RelativeLayout close_r1, back_r1, refresh_r1;
	String webviewurl;
	/**
	 * Title passed in by the caller; when it is empty, onPageFinished shows the page's own title
	 * instead.
	 */
	String title;
	/**
	 * Back-button mode: "1" finishes, "2" replays loadHistoryUrls, "3" opens the home activity,
	 * and anything else, including null, uses WebView history.
	 */
	String isgoback;
	private LinearLayout loading;
	private PopupWindow popupWindow;
	/** 对话框 */
	private AlertDialog dlg;
	/**
	 * Logged-in user id from the Intent; when it is empty the popup hides the unsubscribe entry.
	 */
	protected String loginid;
	/**
	 * Subscription shown in the unsubscribe dialog; its name feeds the dialog title and its id
	 * feeds the request.
	 */
	private SubscribeEntity entity;
	protected SubscribeBlf subscribeService;
	/**
	 * Receives SubscribeBlf results; only MY_ADDORCANCLE_CATES is acted on.
	 */
	private Handler handler;
	/**
	 * Request code that ties onActivityResult back to openImageChooserActivity.
	 */
	private static final int FILE_CHOOSER_RESULT_CODE = 10000;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private int nowProgress = 0;
	private ProgressBar webviewProgress;
	/**
	 * Directory set by saveDefaultImage; the share action appends default.png to it.
	 */
	private String defaultImgPath;
	/**
	 * Pending file-chooser callbacks: the single-Uri form comes from the openFileChooser overloads
	 * and the array form from onShowFileChooser; each is cleared after it receives a value.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * URLs in load order: the start URL from initview, then every URL seen by
	 * shouldOverrideUrlLoading; back mode "2" pops entries from its end.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarUtil.setWindowBar(this, R.color.product_main_color);
		setContentView(R.layout.mycordova_title_webview1);
		prepareparams();
		findviewbyId();// 这个方法必须放到prepareparams方法的后面，否则他获取不到要用到的变量
		// initview needs both the WebView bound in findviewbyId and webviewurl from prepareparams,
		// so it must come after them.
		initview();
		initData();

	}

	/**
	 * Builds the handler before SubscribeBlf so the service has somewhere to post its result; a
	 * success message shows a toast and closes the page.
	 */
	private void initData() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {
					MyToast.getInstance().showToast("取消关注成功", GTMyWebview.this);
					finish();
				}
			}
		};
		subscribeService = new SubscribeBlf(this, handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before findviewbyId has bound the view.
		if (cordovaWebView != null) {
			cordovaWebView.destroy();
		}
	}

	public void prepareparams() {
		///从其他地方带过来的webviewurl
		Intent intent = getIntent();
		webviewurl = intent.getStringExtra("webviewurl");
		title = intent.getStringExtra("cordovawebviewtitle");
		isgoback = intent.getStringExtra("isgoback");
		loginid = intent.getStringExtra("loginid");
		entity = (SubscribeEntity) intent.getSerializableExtra("SubscribeEntity");
		if (!webviewurl.startsWith("http://") && !webviewurl.startsWith("file://") && !webviewurl.startsWith("https://")) {
			webviewurl = "http://" + webviewurl;
		}

	}

	/**
	 * Besides binding views, this configures the WebView and installs the click listeners,
	 * WebViewClient and WebChromeClient, so it must run before initview loads the URL.
	 */
	public void findviewbyId() {
		cordovaWebView = (WebView) findViewById(R.id.cordovawebview);
		WebSettings webSettings = cordovaWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		webSettings.setJavaScriptEnabled(true); //支持js
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDatabaseEnabled(true);

		// getDir creates this private directory if needed; the page's geolocation data is stored
		// there.
		String filePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); // 设置定位的数据库路径
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(filePath);
		webSettings.setDomStorageEnabled(true);

		back_r1 = (RelativeLayout) findViewById(R.id.top_back_rl);
		refresh_r1 = (RelativeLayout) findViewById(R.id.top_refresh_r1);
		close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
		title_txt = (TextView) findViewById(R.id.webview_title);
		webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
		loading = (LinearLayout) findViewById(R.id.loading);
		// Close is shown only when the WebView can go back (see onPageFinished), and it always
		// ends the activity.
		close_r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This button opens the share/refresh/unsubscribe popup, anchored under the button.
		refresh_r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);

			}
		});

		back_r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//模板路劲跳转即可
				if ("1".equals(isgoback)) {
					finish();
					//没有模板url跳转的时候
				} else if ("2".equals(isgoback)) {
					// Mode "2" example: with history [A, B, C], C is removed and B is loaded,
					// leaving [A, B]. With one or two entries they are removed and the page
					// closes, because nothing earlier would remain to show.
					if (loadHistoryUrls.size() == 0) {
						finish();
					} else if (loadHistoryUrls.size() == 1) {
						loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
						finish();
					} else if (loadHistoryUrls.size() == 2) {
						loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
						loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
						finish();
					} else {
						loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
						cordovaWebView.loadUrl(loadHistoryUrls.get((loadHistoryUrls.size() - 1)));
					}
					//直接跳转首页即可
				} else if ("3".equals(isgoback)) {
					// Starts the home screen by the class name from BaseConfig inside this
					// package, then closes this page.
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
					startActivity(intent);
					finish();
					//默认是有web历史记录的 ，就返回历史页，没有历史记录的话，就finish
				} else {
					if (cordovaWebView.canGoBack()) {
						cordovaWebView.goBack();
					} else {
						finish();
					}
				}
			}
		});
		cordovaWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every intercepted URL is recorded before any branch runs, including URLs then
				// handed to another activity or app.
				loadHistoryUrls.add(url);
				// The redirect, intent-scheme and download branches run only on API 19 and above;
				// on older devices those links fall through to the later scheme check and normal
				// loading.
				if (Build.VERSION.SDK_INT >= 19) {
					// URLs under these two prefixes open in a fresh GTMyWebview with only
					// webviewurl set, so there its title and isgoback are null, which means the
					// page title and WebView-history back are used.
					if (url.contains("http://www.mlr.gov.cn/kyqsc/")) {
						Intent intent = new Intent();
						intent.setClass(GTMyWebview.this, GTMyWebview.class);
						intent.putExtra("webviewurl", url);
						startActivity(intent);
						return true;
					} else if (url.contains("http://www.mlr.gov.cn/tdsc/")) {
						Intent intent = new Intent();
						intent.setClass(GTMyWebview.this, GTMyWebview.class);
						intent.putExtra("webviewurl", url);
						startActivity(intent);
						return true;
					} else if (url.contains("intent://platformapi/startapp")) {
						//支付宝H5模式跳支付宝
						try {
							Uri uri = Uri.parse(url.split(";")[0].split("#")[0]
								.replace("intent", "alipays"));
							String package_name = uri.getQueryParameter("package");

							Intent sIntent = GTMyWebview.this.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
							sIntent.setData(uri);
							if (sIntent != null) {
								startActivity(sIntent);
							}
							return true;
						} catch (Exception e) {
							e.printStackTrace();
							return true;
						}
					} else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
						|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")
						|| url.endsWith(".zip")) {
						// Asks before leaving the page. On confirm, the file URL goes to whichever
						// app handles ACTION_VIEW for it; the link is consumed either way.
						new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).canceledOnTouchOutside(false)
							.title(R.string.article_is_download).positiveText(R.string.sure).negativeText(R.string.cancle)
							.negativeColor(Color.parseColor("#444344")).callback(new MaterialDialog.ButtonCallback() {

							@Override
							public void onPositive(MaterialDialog dialog) {
								dialog.dismiss();
								Uri uri = Uri.parse(url);
								Intent download = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(download);
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								dialog.dismiss();
							}
						}).show();
						return true;
					}
				}
				// Applies on every API level, and the URL is passed to the app unchanged.
				if (url.contains("alipays://platformapi/startapp")) {
					//支付宝H5模式跳支付宝
					try {
						Intent sIntent = GTMyWebview.this.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
						sIntent.setData(Uri.parse(url));
						if (sIntent != null) {
							startActivity(sIntent);
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return true;
					}
				}
				// Returning false lets the WebView load the URL itself.
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 证书校验失败时不加载该页面
			}

			//处理网络请求错误
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the WebView for the loading/error view; the refresh menu item swaps them
				// back before reloading.
				cordovaWebView.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				// Only error code -2 adds the bad-network toast; other errors just show the error
				// view.
				if (errorCode == -2) {
					Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after each page load, so the close button appears once there is WebView
				// history.
				if (cordovaWebView.canGoBack()) {
					close_r1.setVisibility(View.VISIBLE);
				} else {
					close_r1.setVisibility(View.GONE);
				}
				String webviewtitle = cordovaWebView.getTitle();
				// A caller-supplied title wins; the page title is used only when none was passed,
				// and when both are empty the empty caller title is shown.
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webviewtitle)) {
					title_txt.setText(webviewtitle);
				} else {
					title_txt.setText(title);
				}
			}
		});
		//网页上传文件（图片）时打开选择器
		cordovaWebView.setWebChromeClient(new MyWebChromeClient() {
			// openFileChooser is not declared in WebChromeClient here, so these overloads carry no
			// @Override; each stores the single-Uri callback and opens the picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadMessage = uploadMsg;
				openImageChooserActivity();
			}
			public void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
				uploadMessage = uploadMsg;
				openImageChooserActivity();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
				uploadMessage = uploadMsg;
				openImageChooserActivity();
			}
			// For Android > 5.0
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
				uploadMessageAboveL = uploadMsg;
				openImageChooserActivity();
				// Returning true commits to answering the array callback, which
				// onActivityResultAboveL does with either the picked URIs or null.
				return true;
			}
		});


	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Clears the cache, starts loading, and seeds loadHistoryUrls with the start URL so back mode
	 * "2" counts it.
	 */
	public void initview() {
		//去除缓存
		cordovaWebView.clearCache(true);
		cordovaWebView.loadUrl(webviewurl);
		loadHistoryUrls.add(webviewurl);

		title_txt.setText(title);
	}

	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	/**
	 * Gives anonymous inner classes the activity, since this inside them refers to the inner
	 * object.
	 */
	public Activity getActivity() {
		return this;
	}

	public Object onMessage(String id, Object data) {
		return null;
	}

	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/**
	 * Builds a fresh popup on every call and stores it in popupWindow so the item handlers can
	 * dismiss it.
	 */
	private void showPopupWindow(View view) {

		// 一个自定义的布局，作为显示的内
		View contentView = LayoutInflater.from(this).inflate(R.layout.pp_window_light, null);
		LinearLayout ll_share = (LinearLayout) contentView.findViewById(R.id.ll_share);
		LinearLayout ll_refresh = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
		LinearLayout ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
		View line2 = contentView.findViewById(R.id.line2);
		//先判断是否登录
		if (StringUtil.isEmpty(loginid)) {//没有登录
			ll_delete.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		} else {
			ll_delete.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		}

		ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveDefaultImage also sets defaultImgPath, which setImagePath reads below, so it
				// must run first.
				saveDefaultImage();
				String url = webviewurl;
				String text = title;
				String name = title;
				// Null values become empty strings so that getShareContent can measure their
				// lengths.
				if (url == null || "".equals(url)) {
					url = "";
				}
				if (text == null || "".equals(text)) {
					if (name != null && !"".equals(name)) {
					}
					text = "";
				}
				String finaltext = getShareContent(text, url);
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(name);
				oks.setTitleUrl(url);
				oks.setText(finaltext);
				oks.setImagePath(defaultImgPath + "default.png");
				oks.setUrl(url);
				oks.setSilent(false);
				oks.show(getActivity());
				popupWindow.dismiss();
			}
		});
		ll_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cordovaWebView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				cordovaWebView.reload();
				popupWindow.dismiss();
			}
		});
		ll_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showDialog();
			}
		});

		// The final true makes the popup focusable; its size follows its content.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 这样的话，pop就不会dimiss了
			}
		});
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Only the directory's existence is checked. When it is missing, the app icon is saved there
	 * under the name default, and any exception is swallowed so sharing continues.
	 */
	private void saveDefaultImage() {
		try {
			defaultImgPath = Constant.SYSTEM_INFOPICPATH + "default/";
			File defaultimg = new File(defaultImgPath);
			if (!defaultimg.exists()) {
				Bitmap img = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
				BitmapUtil.saveBitmapToSDCard(img, defaultImgPath, "default");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fits text plus URL into 140 characters. Text is cut to 140 minus the URL length, and unless
	 * the cut ends in '。', '.' or '!', its last three characters become "...". Example: a
	 * 30-character URL allows 110, so a 200-character text becomes 107 characters plus "..." plus
	 * the URL, 140 in all. When the URL is 140 characters or longer, the text is kept whole.
	 */
	private String getShareContent(String text, String url) {
		String Content = "";
		int thislength = 0;
		thislength = 140 - url.length();

		if (text.length() > thislength && thislength > 0) {

			text = text.substring(0, thislength);
			if (text.length() >= 3 && !(text.endsWith("。") || text.endsWith(".") || text.endsWith("!"))) {
				text = text.substring(0, text.length() - 3);
				text += "...";
			}
		}

		Content = text + url;
		return Content;
	}

	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		// The custom layout is set on the window after show, so it replaces the AlertDialog's own
		// content, and the views below are found in it.
		window.setContentView(R.layout.gt_subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager wm = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is 80% of the screen; for example, 1080 pixels gives 864.
		lp.width = (int) (dm.widthPixels * 0.8);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setAttributes(lp);
		TextView titlename = (TextView) window.findViewById(R.id.citydialog_title);
		TextView stick = (TextView) window.findViewById(R.id.change);
		TextView ncity_address = (TextView) window.findViewById(R.id.cancle);
		titlename.setText("取消关注“" + entity.getResourceName() + "”服务号?");
		final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
		stick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				progress.setVisibility(View.VISIBLE);
				// Shows the progress bar and sends the request with this resource id, the user and
				// the arguments as given; the handler from initData closes the page on success.
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2, -1, null, progress, null);

			}
		});
		ncity_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Opens a system chooser for any openable image; the pick returns to onActivityResult under
	 * FILE_CHOOSER_RESULT_CODE.
	 */
	private void openImageChooserActivity() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			// Ignores the result when no page callback is waiting.
			if (null == uploadMessage && null == uploadMessageAboveL) return;
			// A cancelled pick or a missing intent yields null, and null is still delivered so
			// that the pending callback is completed.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			// The array callback takes precedence when both are set.
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	/**
	 * Collects every picked URI from ClipData, but a single data URI, when present, replaces that
	 * list; a cancel or null intent delivers null. The callback is then cleared so that a later
	 * pick can store a new one.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
			return;
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	/**
	 * Base chrome client; the anonymous subclass in findviewbyId adds the file-chooser hooks on
	 * top of this progress handling.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			// At 100 the bar hides; any lower value re-shows it if hidden and sets its level, so
			// each new load brings the bar back.
			if (nowProgress == 100) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				if (webviewProgress.getVisibility() == View.GONE)
					webviewProgress.setVisibility(View.VISIBLE);
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}

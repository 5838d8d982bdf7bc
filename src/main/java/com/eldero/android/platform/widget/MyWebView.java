/*
 * RelativeLayout wrapping a WebView with a progress bar and a bottom bar of back, forward and
 * refresh buttons. showMyWebview stores the url and the showbottom flag, then initWebView
 * configures settings and clients and loads the page, or shows a toast when the url is empty. The
 * stored flag, read by both inner clients, selects between two modes. With the bottom bar,
 * progress is shown and every link loads in place. Without it, progress stays hidden, links to
 * document files prompt a download, and "backtoapp" links are reported to the listener.
 */
package com.eldero.android.platform.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.platform.R;

public class MyWebView extends RelativeLayout {
	private Context context;
	private View view;
	private WebView webView;
	private ProgressBar webviewProgress;
	private LinearLayout webviewbottom;
	private ImageView refreshBtn,forwordBtn,gobackBtn;
    /**
     * Starts empty, so refresh does nothing until showMyWebview has stored a non-empty url.
     */
    private String myurl="";
    private boolean myshowbottom;
	/**
	 * Last progress percentage reported by the page; it is only updated in bottom-bar mode.
	 */
	private int nowProgress = 0;
	private OnMyWebviewListener onMyWebviewListener;
	
	public MyWebView(Context context) {
		super(context);
		this.context=context;
		findandinit();
	}
	
	public MyWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		findandinit();
	}
	public MyWebView(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		findandinit();
	}
	
	/**
	 * Must be set before a page without the bottom bar follows a "backtoapp" link, since that path
	 * calls it directly.
	 */
	public void setMyWebviewListener(OnMyWebviewListener onMyWebviewListener) {
		this.onMyWebviewListener = onMyWebviewListener;
	}
	
	public void findandinit()
	{
		 view=LayoutInflater.from(context).inflate(R.layout.my_webview, this,true);
		 webView=(WebView) view.findViewById(R.id.my_webview);
		 webviewProgress=(ProgressBar) view.findViewById(R.id.my_webview_progress);
		 webviewbottom=(LinearLayout) view.findViewById(R.id.mywebview_bottom);
		 gobackBtn=(ImageView) view.findViewById(R.id.webview_goback_btn);
		 forwordBtn=(ImageView) view.findViewById(R.id.webview_forword_btn);
		 refreshBtn=(ImageView) view.findViewById(R.id.webview_refresh_btn);
		 gobackBtn.setOnClickListener(new OnClickListener() {
			 @Override
			public void onClick(View v) {
				 // Each navigation button makes the WebView visible first, because onReceivedError
				 // hides it after a failed load.
				 if(webView.canGoBack()){
					webView.setVisibility(View.VISIBLE);
					webView.goBack();
				}
			}
		});
		forwordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			  if(webView.canGoForward()){
				webView.setVisibility(View.VISIBLE);
				webView.goForward();
			  }
			}
		});
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			      // reload reloads the current page, which can differ from myurl after the user
			      // has navigated.
			      if (myurl != null && !"".equals(myurl)) {
			      	  webView.setVisibility(View.VISIBLE);
					  webView.reload();
			      }
			}
		});
	}

    public void showMyWebview(String url,boolean showbottom)
    {
    	myurl=url;
    	// Both fields must be set before initWebView, because the clients it installs and its
    	// empty-url toast read them.
    	myshowbottom=showbottom;
    	initWebView();
    	if(showbottom)
    	{
    		showbottomview();
    	}else
    	{
    		hidebottomview();
    	}
    }
	
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(){
    	WebSettings webSettings = webView.getSettings();
    	//设置自适应屏幕
    	webSettings.setUseWideViewPort(true);
    	webSettings.setLoadWithOverviewMode(true);
		//设置字体不能看清楚+按钮显示
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		//启用javascript
		webSettings.setJavaScriptEnabled(true);
		//默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//使用webkit支持的应用缓存
		webSettings.setAppCacheEnabled(true);
		//隐藏webview缩放按钮
		webSettings.setDisplayZoomControls(false);	
		//启用数据库
		webSettings.setDatabaseEnabled(true);
		//设置不记住密码
		if (Build.VERSION.SDK_INT <= 18) {
			webSettings.setSavePassword(false);
		}
		// removeJavascriptInterface exists only from API 11, hence the guard.
		if (Build.VERSION.SDK_INT >= 11) {
			//去除威胁代码
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
    	//启用地理定位
		webSettings.setGeolocationEnabled(true);
		//设置数据库路径
		String dir = context.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dir); 
		webSettings.setDomStorageEnabled(true);
		//设置可长按
		webView.setLongClickable(true);
		// Downloads are handed to whichever app handles ACTION_VIEW for the url; nothing is
		// downloaded inside this view.
		webView.setDownloadListener(new DownloadListener() {
			@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) 
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
		    }
		});
        // New clients are installed on every showMyWebview call, replacing the previous ones.
        webView.setWebViewClient(new MyWebViewClient() {});
        webView.setWebChromeClient(new MyWebChromeClient() {});
        // A null or empty url loads nothing and leaves the previous page in place; the toast text
        // depends on the bottom-bar mode.
        if (myurl == null || "".equals(myurl)) {
			if (myshowbottom) {
				MyToast.getInstance().showToast("此信息无外链地址", context);
			} else {
				MyToast.getInstance().showToast("链接无效", context);
			}
			
        } else {
    	webView.clearView();
    	webView.loadUrl(myurl);
        }
    }
    
    public void showbottomview()
    {
    	webviewbottom.setVisibility(View.VISIBLE);
    	invalidate();
    }
    
    public void hidebottomview()
    {
    	webviewbottom.setVisibility(View.GONE);
    }
    
    public void pausewebview()
    {
        webView.onPause();
    }
    
    class MyWebChromeClient extends WebChromeClient{  
        @Override  
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  
        {  
            return false;  
        }  
       
    	//配置权限
    	@Override  
    	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {  
    	    // The positive button grants and the negative button denies. The third argument false
    	    // means the choice is not retained, so the next request from the origin asks again.
    	    new MaterialDialog.Builder(context).theme(Theme.LIGHT).content(origin + " 请求获取您的位置信息，是否允许？")
    	    .typeface(Typeface.DEFAULT, Typeface.DEFAULT)
    	    .positiveText("确定").negativeText("取消").negativeColor(Color.parseColor("#444344")).callback(new MaterialDialog.ButtonCallback(){
    	    @Override
    	    public void onPositive(MaterialDialog dialog) {
    	    dialog.dismiss();
    	    callback.invoke(origin, true, false);
    	    }
    	    @Override
    	    public void onNegative(MaterialDialog dialog) {
    	    dialog.dismiss();
    	    callback.invoke(origin, false, false);
    	    }
    	    }).show();
    	   super.onGeolocationPermissionsShowPrompt(origin, callback);  
    	}
    	
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// In bottom-bar mode, the bar shows progress from 0 to 99 and hides at 100; for
			// example, 40 shows the bar at 40. Without the bottom bar, it is always hidden.
			if (myshowbottom) {
				nowProgress = newProgress;
				if (nowProgress == 100) {
					webviewProgress.setVisibility(View.GONE);
				} else {
					if (webviewProgress.getVisibility() == View.GONE) {
						webviewProgress.setVisibility(View.VISIBLE);
					}
					webviewProgress.setProgress(nowProgress);
				}
			} else {
				webviewProgress.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
    } 
    
	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Bottom-bar mode loads every link in this WebView. Otherwise, urls ending in one of
			// the listed extensions ask to download via ACTION_VIEW, and urls containing
			// "backtoapp" send "back" to the listener. Both of these return true, so the WebView
			// does not load them. Other urls fall through to super. The suffix check is
			// case-sensitive, so "a.PDF" or "a.pdf?x=1" is not matched.
			if(myshowbottom){
				view.loadUrl(url);
			}else{
				if(url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")||url.endsWith(".pdf")||
						url.endsWith(".xlsx")||url.endsWith(".docx")||url.endsWith(".pptx")||url.endsWith(".rar")||
						url.endsWith(".zip")){
					new MaterialDialog.Builder(context).theme(Theme.LIGHT).content("是否下载此附件？")
					.typeface(Typeface.DEFAULT, Typeface.DEFAULT)
					.positiveText("确定").negativeText("取消").negativeColor(Color.parseColor("#444344")).callback(new MaterialDialog.ButtonCallback(){
					@Override
					public void onPositive(MaterialDialog dialog) {
					dialog.dismiss();
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					@Override
					public void onNegative(MaterialDialog dialog) {
					dialog.dismiss();
					}
					}).show();
				}else if(url.contains("backtoapp")){
					onMyWebviewListener.mywebviewback("back");
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error hides the WebView; only a host-lookup failure also shows a toast. The
			// navigation buttons make it visible again.
			webView.setVisibility(View.GONE);
			if(errorCode==ERROR_HOST_LOOKUP){
				MyToast.getInstance().showToast("网络连接异常！", context);
			}
		}
		
		@SuppressLint("ResourceAsColor")
		public void onPageFinished(WebView view, String url) {
			// After every finished page, the back and forward buttons switch between their enabled
			// and disabled drawables to match the history.
			if(webView.canGoBack()){
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			}else{
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if(webView.canGoForward()){
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			}else{
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
		super.onPageFinished(view, url);
		}

	}
	
	/**
	 * Receives "back" when a page shown without the bottom bar follows a "backtoapp" link.
	 */
	public interface OnMyWebviewListener {
		public void mywebviewback(String backType);
	}
	
}

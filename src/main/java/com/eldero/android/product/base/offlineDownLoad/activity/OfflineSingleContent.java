/*
 * Shows one offline-downloaded article in a WebView. prepareParams reads the list entity and
 * category id from the intent, reads json.txt from that article's download folder, and parses it
 * into a ContentEntity. initView then asks OfflineContentService for the content. The handler
 * receives it as message 101, which shows it, or REQUEST_FAIL, which shows the no-data view. The
 * HTML's medium font size is swapped for the saved choice before loading, and the font dialog
 * later resizes the page through its doZoom script function. Links in the page open as local files
 * in an external app chosen by file extension.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineContentService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 离线下载单个文章内容
 */

@ContentView(R.layout.offline_single_content)
public class OfflineSingleContent extends BaseActivity
{

	/**
	 * BaseConfig font-size value for the chosen position; it is substituted into the HTML and
	 * passed to doZoom.
	 */
	private String font_size = "";

	private String content = "";

	private String[] picUrlStrim;

	/**
	 * Minimum drag distances in pixels, scaled from a 720×1280 reference screen by computeXYSize.
	 */
	private int FLING_MIN_XDISTANCE;

	private int FLING_MIN_YDISTANCE;

	private Handler handler;

	private boolean isCollection = false;

	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;

	private OfflineContentService contentService;

	@ViewInject(R.id.content_back)
	private Button backBtn;

	@ViewInject(R.id.font_set)
	private Button setFontBtn;

	@ViewInject(R.id.content_oritext)
	private Button oritextBtn;

	@ViewInject(R.id.content_share)
	private Button shareBtn;

	@ViewInject(R.id.content_collect)
	private Button collectBtn;

	@ViewInject(R.id.content_webview)
	private WebView webView;

	private OfflineWebview.MyWebViewClient webviewClient;

	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear;

	private OfflineWebViewInterfaceMethods webInterfaceMethods;

	protected String tragetName;

	// 传过来的页面内容
	private ContentEntity contententity;

	private String imagePath;

	private String defaultImgPath;

	private String cateid;

	/**
	 * Font dialog index: 0 large, 1 medium, 2 small; saved under "font_pos" with a default of 1.
	 */
	private int poi = 0;

	/**
	 * 文章列表对象实体
	 */
	protected OfflineInfoEntity listEntity = new OfflineInfoEntity();

	private boolean upzipFile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		// initHandle must run before initView, because the service created in initView posts its
		// result to handler.
		initHandle();
		initView();
	}

	/**
	 * 计算 x 轴和 y 轴拖动距离
	 */
	private void computeXYSize()
	{
		// 比例系数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
		        .getMetrics(dm);

		int windowHeight = dm.heightPixels;
		int windowWidth = dm.widthPixels;
		// Multiplying before dividing keeps integer precision; on a 1080×1920 screen this gives
		// 1080*80/720 = 120 px and 1920*150/1280 = 225 px.
		FLING_MIN_XDISTANCE = windowWidth * 80 / 720;
		FLING_MIN_YDISTANCE = windowHeight * 150 / 1280;
	}


	private void findViewById()
	{

		computeXYSize();

		initWebView();

	}

	/**
	 * 更改字号监听
	 * 
	 * @param v
	 */
	@Event(R.id.font_set)
	private void font_setClick(View v)
	{
		// Reloads the saved index so the dialog preselects the current choice.
		poi = (Integer) SharedPrefsUtil.get(this, "font_pos", 1);
		new MaterialDialog.Builder(this).theme(Theme.LIGHT)
		        .canceledOnTouchOutside(false)
		        .title("正文字号")
		        .widgetColorRes(R.color.top_bg_color)
		        .items(R.array.article_fontsize)
		        .itemsCallbackSingleChoice(poi,
		                new MaterialDialog.ListCallbackSingleChoice()
		                {
			                @Override
			                public boolean onSelection(
			                        MaterialDialog dialog,
			                        View view, int which,
			                        CharSequence text)
			                {
				                // An index outside 0..2 leaves poi and font_size unchanged, but
				                // the index is still saved and doZoom still called.
				                switch(which)
				                {
					                case 0:
						                poi = which;
						                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
						               
						                break;
					                case 1:
						                poi = which;
						                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
						                
						                break;
					                case 2:
						                poi = which;
						                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
						                
						                break;
				                }
				                SharedPrefsUtil.put(OfflineSingleContent.this, "font_pos", poi);
				                // Resizes the already loaded page without reloading it; this needs
				                // the page HTML to define doZoom.
				                webView.loadUrl("javascript:doZoom('"+font_size+"')");
				                return true;
			                }
		                })
		        .positiveText(R.string.sure)
		        .negativeText(R.string.cancle)
		        .negativeColor(Color.parseColor("#444344"))
		        .show();
	}

	/**
	 * 初始化 WebView
	 */
	@SuppressLint({
	        "SetJavaScriptEnabled", "NewApi"
	})
	private void initWebView()
	{
		webInterfaceMethods = new OfflineWebViewInterfaceMethods(this);
		webView.setBackgroundColor(0);
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);// 设置网页可长按  
		// Page scripts reach webInterfaceMethods under the name "methods".
		webView.addJavascriptInterface(webInterfaceMethods, "methods");

	 WebSettings webSettings = webView.getSettings();
	 webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	 // Images from the network stay blocked while the page loads and are unblocked in
	 // onPageFinished.
	 webSettings.setBlockNetworkImage(true);
	 webSettings.setDomStorageEnabled(true);
	 webSettings.setUseWideViewPort(true);
     webSettings.setLoadWithOverviewMode(true); 
     webSettings.setJavaScriptEnabled(true);
     webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
     
 	webView.setWebChromeClient(new WebChromeClient());
     //setWebViewClient响应被调用后拦截对网页的访问
     webView.setWebViewClient(new WebViewClient()
     {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url)
         {
         	// Taps that isFastDoubleClick reports as repeats are ignored; the method returns true
         	// in every case, so the WebView never loads the link itself.
         	if(!ScreenOperationUtil.isFastDoubleClick()){
         		String urls = url.replace("file:///", "/");
         		File file = new File(urls);
         		Intent intent = new Intent();
         		// The extension check is case-sensitive, so a link ending in ".PDF" falls through
         		// to the final toast.
         		if(url.endsWith(".xls") || url.endsWith(".xlsx")){
         			try {
         				intent = OfflineOpenFiles.getExcelFileIntent(file);
         				OfflineSingleContent.this.startActivity(intent);
         			} catch (Exception e) {
         				MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         			}
         		}else if(url.endsWith(".doc") || url.endsWith(".docx")){
         			try {
         				intent = OfflineOpenFiles.getWordFileIntent(file);
         				OfflineSingleContent.this.startActivity(intent);
         			} catch (Exception e) {
         				MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         			}
         		}else if(url.endsWith(".ppt") || url.endsWith(".pptx")){
         			try {
         				intent = OfflineOpenFiles.getPPTFileIntent(file);
         				OfflineSingleContent.this.startActivity(intent);
         			} catch (Exception e) {
         				MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         			}
         		}else if(url.endsWith(".pdf")){
         			try {
         				intent = OfflineOpenFiles.getPdfFileIntent(file);
         				OfflineSingleContent.this.startActivity(intent);
         			} catch (Exception e) {
         				MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         			}
         		}else if(url.endsWith(".mp4")){
         			try {
         				intent = OfflineOpenFiles.getVideoFileIntent(file);
         				OfflineSingleContent.this.startActivity(intent);
         			} catch (Exception e) {
         				MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         			}
         		}else {
         			// Any other extension gets the same toast without trying to open it.
         			MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",OfflineSingleContent.this);
         		}
         	}
             
             return true;
         }
         @Override
         public void onPageFinished(WebView view, String url) {
         	super.onPageFinished(view, url);
         	webView.getSettings().setBlockNetworkImage(false);
         }
     });
	}

	@SuppressLint("HandlerLeak")
	public void initHandle()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The progress bar is hidden for any message; what codes other than 101 and
				// REQUEST_FAIL change nothing else.
				content_progressbar.setVisibility(View.GONE);
				if(msg.what == 101){
					content = (String) msg.obj;
					showContent(content);
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	
	/**
	 * 固定布局设置
	 * 
	 */
	private void initView()
	{
		// Built here with the handler that initHandle has already created.
		contentService = new OfflineContentService(OfflineSingleContent.this, handler);
		initFontSize();
		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		}
		else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}
		backBtn.setOnClickListener(backListener);
		requestContent();
	}

	/**
	 * 请求页面内容
	 */
	private void requestContent()
	{
		// Stays visible until the handler receives the service's reply.
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity, contententity);
	}

	/**
	 * 传递参数
	 */
	@Override
	public void prepareParams()
	{
		contententity = new ContentEntity();
		offlinecontentservice = new OfflineContentService(this, handler);
		// 得到传过来的参数
		listEntity = (OfflineInfoEntity) this.getIntent().getSerializableExtra("listEntity");
		cateid = (String) this.getIntent().getSerializableExtra("cateid");
		// Path is OFFLINE_FILEDOWNLOAD + "res" + cateid + "/" + cateid + "/info" + id +
		// "/json.txt"; for example, cateid "7" and id 12 give …res7/7/info12/json.txt. The intent
		// must carry listEntity, or getI_id throws a NullPointerException.
		String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD+ "res"+cateid + "/" +cateid  + "/info" + listEntity.getI_id() +"/json.txt";
		Log.i("fpp123", "jsonUrl"+jsonUrl);
		String json = "";
		json = FileUtil.readTxtFile(jsonUrl);
		// A null or empty file leaves the blank ContentEntity created above, which is then passed
		// to requestSingleContent.
		if(json != null && !"".equals(json)){
			contententity = offlinecontentservice.Parserdownloadcontent(json);
			upzipFile = true;
		}else{
			upzipFile = true;
		}
		initFontSize();
	}

	/**
	 * 获取字号
	 */
	private void initFontSize()
	{
		// Defaults to 1 (medium); a stored value outside 0..2 leaves font_size at its previous
		// value, which starts as "".
		int pos = (Integer) SharedPrefsUtil.get(this, "font_pos", 1);
		switch(pos)
		{
			case 0:
				font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
				break;
			case 1:
				font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
				break;
			case 2:
				font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
				break;
		}
	}

	/**
	 * 详情页面返回键的监听
	 */
	private View.OnClickListener backListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Result code 33 with "readok" and the entity lets the caller refresh the article's
			// read state.
			Intent i = new Intent();
			i.putExtra("result", "readok");
			i.putExtra("listEntity", listEntity);
			setResult(33, i);
			finish();
		}
	};

	private OfflineContentService offlinecontentservice;


	/**
	 * 显示内容
	 * 
	 * @param content
	 */
	private void showContent(String content)
	{
		webView.clearView();
		// A null, empty or "outime" body shows the no-data view and leaves the buttons in whatever
		// state the layout gives them.
		if(!"outime".equals(content) && content != null && !"".equals(content)){
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			listEntity.setB_isRead(true);
			// replaceAll treats its first argument as a regular expression, and only text written
			// as "size: " followed by the medium value is changed, so pages using another size
			// keep it.
			String s = content.replaceAll("size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "+font_size);
			Log.i("fpp123", "content"+s);
			 // The base URL is the article's folder, so relative links and images resolve to its
			 // downloaded files; it is built from getI_inforesourceid plus "/res", not from
			 // cateid.
			 webView.loadDataWithBaseURL("file://" + BaseConfig.OFFLINE_FILEDOWNLOAD+ "/res" + listEntity.getI_inforesourceid() + "/" + listEntity.getI_inforesourceid() + "/info" +listEntity.getI_id() + "/", s, "text/html", "utf-8", "");
		}else{
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		}

	}

	/** ----------------------返回键监听--------------------- **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent();
			i.putExtra("result", "readok");
			i.putExtra("listEntity", listEntity);
			setResult(33, i);
			finish();
			// Back finishes with the same result as the back button and returns false; every other
			// key goes to the superclass.
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}


	private String getShareContent(String subtext, String shareUrl)
	{
		// Keeps subtext plus URL within 140 characters. For example, with a 40-character URL a
		// 150-character subtext is cut to 100; if it does not end in "。", "." or "!", its last 3
		// characters become "...", for 140 in total. A URL of 140 or more characters makes
		// subtextLength ≤ 0, and the subtext is kept whole.
		int subtextLength = 140 - shareUrl.length();
		if(subtext.length() > subtextLength && subtextLength > 0)
		{
			subtext = subtext.substring(0, subtextLength);
			if(subtext.length() >= 3 && !subtext.endsWith("。") && ! subtext.endsWith(".") && !subtext.endsWith("!")){
				subtext = subtext.substring(0, subtext.length()-3);
				subtext = subtext+"...";
			}
			
		}
		String shareContent = subtext + shareUrl;
		return shareContent;
	}

}

/*
 * Shows one article in a WebView, with a bottom bar for back, share, favorite, comments, the
 * original link and font size. On activity creation, prepareParams reads the arguments and saved
 * preferences, initHandle builds the one Handler that receives every service result, and judgeView
 * either asks InfoListBlf for the item detail first (when a resourceid argument is present) or
 * sets up the views and requests the content at once. Both paths end in findViewById and initView,
 * which create the article, favorite and praise services on that shared handler; the CONTENT
 * message then feeds showContent. Leaving stores the article id and scroll offsets, so reopening
 * the same article restores its position after the page loads.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文章内容
 */
@ContentView(R.layout.article_single_webview)
public class ArticleSingleFragment extends BaseSimpleFragment implements WrapFragmentActivity.OnBackLinstener, View.OnTouchListener, GestureDetector.OnGestureListener {

	@ViewInject(R.id.content_back)
	private RelativeLayout backBtn;                     //通用标题左边返回事件
	@ViewInject(R.id.content_share)
	private RelativeLayout shareBtn;                     //分享内容
	@ViewInject(R.id.content_collect)
	private RelativeLayout collectBtn;                   //收藏事件
	@ViewInject(R.id.btn_content_collect)
	private ImageView btn_content_collect;               //收藏按钮
	@ViewInject(R.id.iscommentr1)
	private RelativeLayout commentBtn;                   //评论按钮
	@ViewInject(R.id.comment_num_txt)
	private TextView commentNumTxt;                      //评论数
	@ViewInject(R.id.content_oritext)
	private RelativeLayout oritextBtn;                   //原文
	@ViewInject(R.id.font_set)
	private RelativeLayout setFontBtn;                   //字体设置
	@ViewInject(R.id.content_webview)
	private WebView webView;                             //文章内容
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;             //进度条
	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear;                   //没有网络


	/**
	 * Selected font index: 0 large, 1 medium, 2 small. It is persisted as "font_pos" and picks
	 * font_size.
	 */
	private int poi = 0;
	/**
	 * Size string that replaces the medium size in the article HTML and is passed to the page's
	 * doZoom; it stays empty if the saved index is outside 0 to 2.
	 */
	private String font_size = "";
	private String imagePath;                         //图片的路径
	private String defaultImgPath;                    //默认分享图片失败路径
	/**
	 * Comma-split image URLs of the list item; only element 0 is used, both to save the share
	 * image and to name its file.
	 */
	private String[] picUrlStrim;                     //处理需要保存的图片的地址(只有第一张图片)
	private ArticleBlf contentService;                //文章内容服务
	private FavoriteBlf collectionService;             //收藏服务
	private String content = "";                      //文章内容
	private boolean isCollection = false;             //是否收藏
	private SharedPreferences sharedPreferences;      //配置管理
	private PariseBlf pariseService;                   //点赞点踩服务
	/**
	 * When non-empty, the item detail is fetched through InfoListBlf before any view setup, and
	 * onResume skips the count request.
	 */
	private String resourceid;                         //栏目id
	/**
	 * Fully qualified activity class name; when set, back launches it instead of returning a
	 * result to the caller.
	 */
	protected String tragetName;
	protected InfoListEntity listEntity = new InfoListEntity();//资讯内容Bean
	protected ArticleEntity contentEntity = new ArticleEntity();//文章内容Bean
	/**
	 * Saved scroll offsets; they are restored only when sharepreinfoid equals the current item's
	 * info id.
	 */
	private int webviewx = 0;                              //webview保存的x
	private int webviewy = 0;                               //webview保存的y
	private String sharepreinfoid = "";                    //保存滚动位置对应的文章id

	private Boolean issaveflowopen;                       //是否开启省流量模式
	private GestureDetector mGestureDetector;             //管理类，他是用来监听触摸事件，当捕捉到某些触摸事件的时候会触发相应的回调方法
	/**
	 * Swipe thresholds in pixels, set by computeXYSize before the gesture detector is used.
	 */
	private int FLING_MIN_XDISTANCE ,FLING_MIN_YDISTANCE;                      //滑动手势的最小距离
	/**
	 * Shared by all services created here, so every result arrives in handleMessage, told apart by
	 * msg.what.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: judgeView reads resourceid from prepareParams and gives the services
		// the handler built by initHandle.
		prepareParams();
		initHandle();
		judgeView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a resourceid, the services only exist after the detail response arrives, so the
		// count request runs only on the direct path, where initView has already created
		// pariseService.
		if(StringUtil.isEmpty(resourceid)){
			if(BaseConfig.OPEN_COMMENT && listEntity.getIscomment() == 1){
				pariseService.requestNums(listEntity.getInfoId(),listEntity.getResourceId(),1);
			}
		}
	}

	/**
	 * 初始化参数
	 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			tragetName = bundle.getString("tragetName");
			resourceid = bundle.getString("resourceid");
		}
		// Defaults to 1 (medium) when nothing is saved.
		poi = (Integer) SharedPrefsUtil.get(getActivity(),"font_pos", 1);
		webviewx = (Integer)SharedPrefsUtil.get(getActivity(),"webviewx", 0);
		webviewy = (Integer)SharedPrefsUtil.get(getActivity(),"webviewy", 0);
		sharepreinfoid = (String)SharedPrefsUtil.get(getActivity(),"webviewinfoid", "");
		switch (poi) {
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

		//创建省流量模式的Preference
		sharedPreferences = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}

	/**
	 * 计算滑动手势在X轴和Y轴方向的最小距离(40dp和75dp)
	 */
	private void computeXYSize() {
		FLING_MIN_XDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 40.0f);
		FLING_MIN_YDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 75.0f);
	}

	/**
	 * 根据配置显示按钮并初始化webview
	 */
	private void findViewById() {
		//评论
		if (BaseConfig.OPEN_COMMENT && listEntity.getIscomment()==1) {
			commentBtn.setVisibility(View.VISIBLE);
		}else{
			commentBtn.setVisibility(View.GONE);
		}
		//是否提供分享接口
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		}else{
			shareBtn.setVisibility(View.GONE);
		}
		// Thresholds are computed before initWebView, which attaches the touch listener that feeds
		// onFling.
		computeXYSize();
		initWebView();
	}

	/**
	 * 设置webview参数
	 */
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void initWebView() {
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Page JavaScript reaches WebViewInterfaceMethods under the name "methods".
		webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
		// Every touch on the page also goes through onTouch to the gesture detector, for swipe
		// navigation.
		webView.setOnTouchListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes each load ignore cached responses.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Document and archive links open a confirm dialog and go to an ACTION_VIEW intent
				// only on the positive button. The fast-double-click guard keeps repeated taps
				// from stacking dialogs, and returning true keeps the WebView on the article.
				if (url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")||url.endsWith(".pdf")||
						url.endsWith(".xlsx")||url.endsWith(".docx")||url.endsWith(".pptx")||
						url.endsWith(".rar")||url.endsWith(".zip")) {
					if (!ScreenOperationUtil.isFastDoubleClick()){
						new MaterialDialog.Builder(getActivity()).
								theme(Theme.LIGHT).
								canceledOnTouchOutside(false).
								title(R.string.article_is_download).
								positiveText(R.string.sure).
								negativeText(R.string.cancle).
								negativeColor(Color.parseColor("#444344")).
								callback(new MaterialDialog.ButtonCallback() {
									public void onPositive(MaterialDialog dialog) {
										dialog.dismiss();
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
									public void onNegative(MaterialDialog dialog) {
										dialog.dismiss();
									}
								}).
								show();
					}

					return true;
				}else if(url.endsWith("jpg") || url.endsWith("png")){
					return true;
				}
				// Every other link is handed to the system as an ACTION_VIEW intent; the WebView
				// itself never leaves the article page.
				Uri uri = Uri.parse(url);
				Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
				// After 300 ms the view scrolls to the saved offsets if this is the article that
				// was last left, else to the top. postDelayed runs it on the UI thread; the
				// TimerTask serves only as a Runnable.
				TimerTask task = new TimerTask() {
					public void run() {
						if(sharepreinfoid.equals(listEntity.getInfoId())){//同一篇文章，预览跳转后滚动到之前的位置
							webView.scrollTo(webviewx,webviewy);
						}else{
							webView.scrollTo(0,0);
						}
					}
				};
				webView.postDelayed(task, 300L);
			}
		});

		//侧滑返回是必须要做的
		mGestureDetector = new GestureDetector(getActivity(),this);// 获取手势识别对象
		mGestureDetector.setIsLongpressEnabled(true);// 开启长按

	}

	/**
	 * 监听详情回调
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message ends the loading state, success or failure alike.
				content_progressbar.setVisibility(View.GONE);
				// CONTENT carries a Bundle with the ArticleEntity (used later by share and
				// original-link) and the raw HTML.
				if (msg.what == ArticleBlf.CONTENT) {
					Bundle bundle = (Bundle) msg.obj;
					contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
					content = (String) bundle.getString("content");
					showContent(content);
				} else if(msg.what == PariseBlf.NUMS){
					PariseNumEntity numsEntity = (PariseNumEntity) msg.obj;
					String commentnum = numsEntity.getCommentnum();
					// The badge is shown only for a non-null count that is neither empty nor "0";
					// otherwise it keeps its layout visibility.
					if(commentnum!=null && !"".equals(commentnum) && !"0".equals(commentnum)){
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				} else if (msg.what == BaseConfig.REQUEST_FAIL) { //初次加载失败
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				} else if(msg.what == InfoListBlf.INFO_DETAIL){
					listEntity = (InfoListEntity) msg.obj;
					findViewById();
					initView();
				}
			}
		};
	}

	/**
	 * 判读页面显示
	 */
	private void judgeView() {
		if (!StringUtil.isEmpty(resourceid)) {
			InfoListBlf infoListService = new InfoListBlf(this.getActivity(), handler);
			infoListService.requestInfodetail("", resourceid);
		} else {
			findViewById();
			initView();
		}
	}

	/**
	 * 初始化页面数据
	 */
	private void initView() {
		// All three services post back to the same handler.
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);
		// The stored favorite state is mirrored into listEntity, so it travels back in the result
		// set by onBackPressed.
		isCollection = collectionService.isCollection(listEntity.getInfoId());
		listEntity.setCollection(isCollection);
		if (isCollection) {
			btn_content_collect.setImageResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			btn_content_collect.setImageResource(R.drawable.article_collectbtn);
		}
		// The content request comes last, once the services and the collect button state are
		// ready.
		requestContent();
	}

	/**
	 * 评论
	 */
	@Event(R.id.iscommentr1)
	private void content_commentClick(View v){
		Intent intent = new Intent(getActivity(), CommentListActivity.class);
		intent.putExtra("titleid", listEntity.getInfoId());
		intent.putExtra("resourceid", listEntity.getResourceId());
		// Passes the item and resource ids plus ctype "1" to the comment list.
		intent.putExtra("ctype", "1");
		startActivity(intent);
	}

	/**
	 * 分享
	 */
	@Event(R.id.content_share)
	private void content_shareClick(View v) {
		// Both image files are prepared before the share sheet is built, since the share gets only
		// a file path.
		saveImage();
		saveDefaultImage();
		String shareUrl = contentEntity.getDownUrl();
		String subtext = contentEntity.getTitleSubText();
		String title = contentEntity.getTitle();
		// Null values become empty strings so that getShareContent can measure and concatenate
		// them.
		if (shareUrl == null || "".equals(shareUrl)) {
			shareUrl = "";
		}
		if (subtext==null || "".equals(subtext)){
			subtext = "";
		}
		String shareContent = getShareContent(subtext, shareUrl);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(contentEntity.getTitle());
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent);
		// With a saved article image, the path joins imagePath with the file name derived from the
		// first image URL, plus ".png".
		if (!"".equals(imagePath) && imagePath != null) {//分享带有图片
			oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim[0])+".png");
		}else{//分享带有默认logo
			// Otherwise it falls back to the icon written by saveDefaultImage.
			oks.setImagePath(defaultImgPath + "default.png");
		}
		oks.setUrl(shareUrl);
		oks.setSilent(false);
		oks.show(getActivity());
	}

	/**
	 * 收藏
	 */
	@Event(R.id.content_collect)
	private void content_collectClick(View v) {
		// Toggles the state: removes or inserts the favorite, swaps the icon and shows a toast,
		// keeping isCollection and listEntity in step.
		if (isCollection) {
			isCollection = false;
			listEntity.setCollection(false);
			collectionService.deleteCollection(listEntity.getInfoId());
			btn_content_collect.setImageResource(R.drawable.article_collectbtn);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());
		} else {
			collectionService.insertCollection(listEntity);
			isCollection = true;
			listEntity.setCollection(true);
			btn_content_collect.setImageResource(R.drawable.article_collectbtn_checked);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
		}
	}

	/**
	 * 返回事件
	 */
	@Event(R.id.content_back)
	private void content_backClick(View v) {
		onBackPressed();
	}

	/**
	 * 字体设置
	 */
	@Event(R.id.font_set)
	private void font_setClick(View v) {
		//默认为中号字体
		poi = (Integer) SharedPrefsUtil.get(getActivity(),"font_pos", 1);
		new MaterialDialog.Builder(getActivity()).
				theme(Theme.LIGHT).
				canceledOnTouchOutside(false).
				title("正文字号").
				widgetColorRes(R.color.top_bg_color).
				items(R.array.article_fontsize).itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
						 public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
							 // An index outside 0 to 2 leaves poi and font_size unchanged; the
							 // saved value is still written again.
							 switch (which) {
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
							 SharedPrefsUtil.put(getActivity(), "font_pos", poi);
							 // Calls the page's doZoom with the new size, so the text resizes
							 // without reloading the article.
							 webView.loadUrl("javascript:doZoom('" + font_size + "')");
							 return true;
						 }
					 }
				).
				positiveText(R.string.sure).
				negativeText(R.string.cancle).
				negativeColor(Color.parseColor("#444344")).
				show();
	}

	/**
	 * 请求内容
	 */
	private void requestContent() {
		// Stays visible until the handler's first message hides it.
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity);
	}

	/**
	 * 显示内容
	 * @param content  需要显示的文章
	 */
	private void showContent(String content) {
		webView.clearCache(true);//清楚缓存
		// "outime", null or empty content shows the no-data panel instead of the page; the string
		// literal is compared first, so a null never throws here.
		if ("outime".equals(content) || content == null || "".equals(content)) {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			// The bottom buttons are enabled only once real content exists.
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			commentBtn.setEnabled(true);
			// Each "size: " followed by the medium value becomes "size: " followed by the chosen
			// value, so with medium selected the HTML is unchanged. replaceAll reads the first
			// argument as a regular expression.
			String html = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
			// Relative resources in the HTML resolve against Constant.SYSTEM_ARTICLEPATH.
			webView.loadDataWithBaseURL(Constant.SYSTEM_ARTICLEPATH, html, "text/html", "utf-8", "");
		}
	}

	/**
	 * 监听点击【返回】按钮 使接口可以返回上个目录列表
	 */
	public void onBackPressed() {
		// The id and scroll offsets are saved before leaving, for the restore in onPageFinished.
		if (listEntity != null) {
			SharedPrefsUtil.put(getActivity(), "webviewinfoid", listEntity.getInfoId());
		}
		SharedPrefsUtil.put(getActivity(), "webviewx", webView.getScrollX());
		SharedPrefsUtil.put(getActivity(), "webviewy", webView.getScrollY());
		// With a target name, that component in this package is started and the host finishes.
		// Otherwise the host finishes with result code 33, "readok" and the updated listEntity.
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
			getActivity().finish();
		}else{
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}


	@Event(R.id.content_oritext)
	private void content_oritextClick(View v) {
		String cordovaWebViewUrl = contentEntity.getUrl();
		// A non-empty original URL opens in TitleWebview with the article title; otherwise a toast
		// says there is no original.
		if (cordovaWebViewUrl != null && cordovaWebViewUrl.length() > 0 && !"".equals(cordovaWebViewUrl)) {
			Intent intent = new Intent(getActivity(), TitleWebview.class);
			intent.putExtra("webviewurl", cordovaWebViewUrl);
			intent.putExtra("cordovawebviewtitle", contentEntity.getTitle());
			intent.putExtra("isgoback", 1);
			startActivity(intent);
		} else {
			MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity());
		}
	}

	/**
	 * Caps the subtext plus URL at 140 characters. Example: a 40-character URL leaves 100, so a
	 * 150-character subtext is cut to 100; unless it ends in 。, "." or "!", its last three
	 * characters become "...", keeping the total at 140. A URL of 140 or more characters leaves
	 * the subtext whole.
	 */
	private String getShareContent(String subtext, String shareUrl) {
		//分享文字连同链接最多140个字
		int subtextLength = 140 - shareUrl.length();
		if (subtext.length() > subtextLength && subtextLength>0) {
			subtext = subtext.substring(0, subtextLength);
			// Cuts shorter than 3 characters, or ending in sentence punctuation, are kept as cut.
			if (subtext.length() < 3 || subtext.endsWith("。") || subtext.endsWith(".") || subtext.endsWith("!")) {
			} else {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		return subtext + shareUrl;
	}

	/**
	 * 分享前把图片存储起来
	 */
	private void saveImage() {
		// Without an image URL, imagePath is not touched in this call.
		if(listEntity.getImageurl()!=null && !"".equals(listEntity.getImageurl())){
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list = new ArrayList<Bitmap>();
			// A bitmap already in ImageLoader's memory cache is written at once. Otherwise a new
			// thread calls savePicByBitmap with the URL, and share continues without waiting.
			list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
			// Directory per resource and info id, for example res + resourceId + /info + infoId +
			// /.
			imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/info" + listEntity.getInfoId() + "/";
			if (list.size() > 0) {
				BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
			} else {
				new Thread() {
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
					}
				}.start();
			}
		}
	}

	/**
	 * 默认的分享图片(为了分享有默认logo)
	 */
	private void saveDefaultImage() {
		try {
			// The icon is written only when the default directory does not exist yet; any
			// exception is ignored, and sharing still proceeds.
			defaultImgPath = Constant.SYSTEM_INFOPICPATH + "default/";
			File file = new File(defaultImgPath);
			if(!file.exists()){
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				BitmapUtil.saveBitmapToSDCard(pic, defaultImgPath, "default");
			}
		} catch (Exception e) {

		}
	}

	// 屏幕触摸监听回调函数
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so consumption follows the gesture callbacks.
		return mGestureDetector.onTouchEvent(event); // 注册触碰事件
	}

	/*******************手势监听事项************************/
	@Override
	public void onBackPress() {
		// Back from the host activity runs the same save-and-leave path as the back button.
		onBackPressed();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// The detector still tracks the gesture when onDown returns false, because onTouchEvent
		// feeds it the whole touch sequence.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// Left swipe (start x minus end x above the X threshold, speed over 5) with vertical drift
		// under the Y threshold opens comments via performClick when comments are enabled. Right
		// swipe longer than the Y threshold with drift under it leaves. Example: x 300 to 100 is a
		// left swipe of 200.
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
			if (!(Math.abs(e1.getY() - e2.getY()) >= FLING_MIN_YDISTANCE) && BaseConfig.OPEN_COMMENT) {
				commentBtn.performClick();
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE
				&& Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
			onBackPressed();
		}
		// Always false, so the fling never counts as consumed.
		return false;
	}

	@Override
	public void onLongPress(android.view.MotionEvent e) {
	}

	@Override
	public boolean onScroll(android.view.MotionEvent e1, android.view.MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(android.view.MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(android.view.MotionEvent e) {
		return false;
	}

}

/*
 * Shows one question (a Fact) and its latest comments as a single generated HTML page in a
 * WebView, with a bottom dialog for writing a new comment. onCreate runs readIntentExtras,
 * initViews and loadFactAndComments in that order. The first picks the Fact out of the list passed
 * in the Intent, the second sets up the views and registers a JsBridge as "js1", and the third
 * starts the detail and comment requests, giving both loaders a shared ContentHandler.
 * loadHtmlContent then builds the page from fact, comments, replyTime and replyContent, and the
 * static needRefresh flag records on exit whether a nickname was stored.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.comment.model.Comment;
import com.eldero.android.base.comment.model.CommentLoader;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.fact.model.Fact;
import com.eldero.android.base.fact.data.FactLoader;
import com.eldero.android.base.user.model.UserAccountManager;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.DateUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class Fact_Content extends BaseActivity {

	/********************* 可外部调用的系统属性 ********************/
	public static boolean needRefresh = false;

	/******************** Activity内部变量及数据定义 ********************/
	private WebView webView;
	private RelativeLayout titleBar;
	private Button backButton, settingButton;
	private TextView titleText;
	private int position;

	/**
	 * Raw list of Fact objects read from the Intent; only the entry at position is used.
	 */
	private ArrayList factList;
	private String authorName, avatarUrl;
	String publishTime, replyContent, replyTime;
	boolean isLogged;
	int commentTotal;
	String nickName, userId;
	String factId, factTitle;
	Fact fact;
	/**
	 * Raw list of Comment objects rendered by buildRepliesHtml; null or empty means no reply
	 * section is written.
	 */
	ArrayList comments;
	private FactLoader factLoader;
	CommentLoader commentLoader;
	private Handler contentHandler;
	private JsBridge jsBridge;
	private UserAccountManager userStore;
	private UserInfo currentUser;
	private LinearLayout commentWriteLayout;
	private final String urlPatternText = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern urlPattern = Pattern
			.compile(urlPatternText);
	AlertDialog commentDialog;

	/********************* Activity定义的函数 *******************/
	/**
	 * 替换视频内容为图片
	 */
	public static String replaceVideoWithImage(String replyHtml) {
		String newString = replyHtml;
		if (!TextUtils.isEmpty(newString)) {
			// The .*? parts do not match line breaks, so a video tag spread over several lines is
			// left as it is.
			Pattern pattern = Pattern.compile("<video.*?src='[^\"]*'.*?></video>");
			Matcher matcher = pattern.matcher(replyHtml);
			if (matcher.find()) {
				newString = replyHtml
						.replace(
								matcher.group(),
								"<br/><img src='file:///android_asset/video_default.png' onclick='window.js1.method1()' width='100%'/>");

			}
		}
		return newString;
	}

	private String buildAvatarImg(String avatarUrl) {
		String html = null;
		// A null or empty URL falls back to the bundled default avatar; otherwise the URL is
		// HTML-escaped so a quote in it cannot end the src attribute.
		if ("".equals(avatarUrl) || avatarUrl == null) {
			html = "<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		} else {
			html = "<img src='" + TextUtils.htmlEncode(avatarUrl)
					+ "' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}
		return html;
	}

	/**
	 * 展示评论对话框
	 */
	final void showCommentDialog() {
		commentDialog = new AlertDialog.Builder(this).create();
		commentDialog.setCanceledOnTouchOutside(true);
		Window window = commentDialog.getWindow();
		commentDialog.show();

		// AlertDialog installs its own layout when it is first shown, so the custom layout is set
		// after show() to replace that layout instead of being overwritten by it.
		window.setContentView(R.layout.comment_dialog);

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);

		// Clearing this flag lets the EditText in the custom layout bring up the soft keyboard
		// inside the dialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is already
		// shown.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

		Display display = Fact_Content.this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wl = window.getAttributes();

		// Makes the bottom-anchored dialog as wide as the screen; the attributes are applied after
		// show() so they act on the live window.
		wl.width = (int) (display.getWidth());

		window.setAttributes(wl);

		ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
		ImageView submit = (ImageView) window.findViewById(R.id.submit);
		EditText search_edit = (EditText) window.findViewById(R.id.comment_edit);
		TextView textNumber = (TextView) window.findViewById(R.id.change_text_num);

		// Submit, cancel and the text watcher each get this activity; the watcher also gets the
		// counter TextView, which it updates as the text changes.
		submit.setOnClickListener(new SubmitClickListener(this, search_edit));

		// 取消
		cancle.setOnClickListener(new CancelClickListener(this));

		// 检测输入字数
		search_edit.addTextChangedListener(new CommentTextWatcher(this, search_edit,
				textNumber));
	}

	/**
	 * 生成回答发布者本人信息的模板
	 */
	private String buildPosterHeader() {
		String html = null;
		// The two branches differ only in the avatar src. authorName is never null here because
		// readIntentExtras replaces an empty name with 游客. The trailing extra </div> closes the
		// 'top' div that loadHtmlContent opens before calling this method.
		if (avatarUrl == null || "".equals(avatarUrl)) {
			html = "\t<div class='left'><img src='"
					+ "file:///android_asset/images/moren.png"
					+ "'/"
					+ " style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+ "\t<div class='name'>"
					+ TextUtils.htmlEncode(authorName)
					+ "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
					+ publishTime + "</span></div> " + "</div>";
		} else {
			html = "\t<div class='left'><img src='"
					+ TextUtils.htmlEncode(avatarUrl)
					+ "'/"
					+ " style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+ "\t<div class='name'>"
					+ TextUtils.htmlEncode(authorName)
					+ "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
					+ publishTime + "</span></div> " + "</div>";
		}
		return html;
	}

	/**
	 * 生成回答的评论区域中的回答列表的html代码
	 */
	private String buildRepliesHtml() {
		String html = "";
		if (comments != null && comments.size() > 0) {
			// The leading </div> closes the last 'body' div left open by loadHtmlContent; the 更多
			// link calls method on js1.
			html += "</div>" + "<div class='hf'>"
					+ " \t<img src='file:///android_asset/images/3.png' style='height: 20px;'/>"
					+ "<span class='more'><a id='b' data-role='button' " + "onclick='window.js1.method()'>"
					+ "更多>></a><span>" + "</div>";

			String userName = "";
			String date = "";
			String comment_time = "";
			for (int i = 0; i < comments.size(); i++) {
				// date is reset on each pass, so a comment without a time shows an empty time
				// instead of the previous comment's time.
				date = "";
				userName = ((Comment) comments.get(i)).getUserName();
				if (!"".equals(((Comment) comments.get(i)).getCommentTime()) && ((Comment) comments.get(i)).getCommentTime() != null) {
					comment_time = ((Comment) comments.get(i)).getCommentTime();
					// The time must be a decimal number string. For example, "1500000000000"
					// becomes the long 1500000000000 and is handed to DateUtils.formatDate; any
					// other text throws NumberFormatException.
					long datetime = Long.valueOf(comment_time).longValue();
					date = DateUtils.formatDate(datetime);

				}

				if ("".equals(userName) || userName == null) {
					userName = "游客";
				}
				// Names and content are escaped. A null content goes through String.valueOf and
				// appears as the text "null".
				html += "<div class='reply' style='min-height:60px'> "
						+ "\t<div class='left' style='height:40px'>"
						+ buildAvatarImg(((Comment) comments.get(i)).getHeadUrl()) + "</div>"
						+ "\t<div class='name' style='height:40px'>"
						+ TextUtils.htmlEncode(userName)
						+ "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
						+ date + "</span></div> " + "\t<div class='hfc' style='padding-left:0px;'>"
						+ TextUtils.htmlEncode(String.valueOf(((Comment) comments.get(i)).getContent())) + "\t</div>"
						+ "</div>";
			}
		}
		// The document is closed whether or not there were comments.
		html += "</body>" + "</html>";
		return html;
	}

	/**
	 * 读取Intent中传递的数据参数
	 */
	private void readIntentExtras() {
		// needRefresh is static, so it is cleared each time the screen opens; only onBackPressed
		// sets it again.
		needRefresh = false;
		Intent i = getIntent();
		// The Intent must carry a serializable list under "revelationList" with a Fact at
		// "position" (default 0); a missing list or an out-of-range position throws here.
		factList = (ArrayList) i.getSerializableExtra("revelationList");
		position = i.getIntExtra("position", 0);
		factId = ((Fact) factList.get(position)).getFactId();
		factTitle = ((Fact) factList.get(position)).getTitle();
		authorName = ((Fact) factList.get(position)).getUserName();
		avatarUrl = ((Fact) factList.get(position)).getHeadUrl();

		if (authorName == null || "".equals(authorName)) {
			authorName = "游客";
		}

		userStore = new UserAccountManager(Fact_Content.this);
		currentUser = new UserInfo();
		currentUser = userStore.getUserInfo();

		// If no stored user is returned, userId stays unset.
		if (currentUser != null) {
			userId = currentUser.getUserId();
		}
	}

	/**
	 * 界面初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initViews() {
		// Needs factId and factTitle, so readIntentExtras must run first.
		jsBridge = new JsBridge(this, factId, factTitle);
		webView = (WebView) findViewById(R.id.fact_content_webview);
		titleBar = (RelativeLayout) findViewById(R.id.fact_content_rl);
		backButton = (Button) titleBar.findViewById(R.id.top_back_btn);
		titleText = (TextView) titleBar.findViewById(R.id.top_title_txt);
		settingButton = (Button) titleBar.findViewById(R.id.top_setting_btn);

		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
		titleText.setText("提问详情");
		commentWriteLayout = (LinearLayout) findViewById(R.id.comment_write_linear);

		// 设置垂直滚动条覆盖在内容之上
		webView.setVerticalScrollbarOverlay(true);
		// 设置是否支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置是否支持缩放
		webView.getSettings().setSupportZoom(true);
		// 使得JavaScript的警告框等事件生效
		webView.setWebChromeClient(new WebChromeClient());
		// 设置是否允许JavaScript自动打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许访问文件
		webView.getSettings().setAllowFileAccess(true);
		// 设置荧屏自动适配
		webView.getSettings().setLoadWithOverviewMode(true);
		// Registered under "js1" to match the window.js1 calls that replaceVideoWithImage and
		// buildRepliesHtml place in the generated HTML.
		webView.addJavascriptInterface(jsBridge, "js1");
	}

	/**
	 * 加载回答及评论内容
	 */
	@SuppressLint("HandlerLeak")
	public void loadFactAndComments() {
		// Both loaders share one handler. The listeners set below need backButton and
		// commentWriteLayout, so initViews must have run before this.
		contentHandler = new ContentHandler(this);
		factLoader = new FactLoader(this, contentHandler);
		factLoader.requestFactDetail(factId);
		commentLoader = new CommentLoader(this, contentHandler);
		commentLoader.requestCommentList(factId, factTitle, "0", "2", 0);
		backButton.setOnClickListener(new BackClickListener(this));
		// 写评论
		commentWriteLayout.setOnClickListener(new CommentClickListener(this));
	}

	/**
	 * 加载Html内容
	 */
	public void loadHtmlContent() {
		// fact must be assigned before this is called, otherwise fact.getContent() throws. The
		// page is built in order: style block, poster header, content with its video replaced,
		// reply block, then the comments and closing tags from buildRepliesHtml.
		String html = null;
		html = "<!DOCTYPE><html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0,"
				+ " maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta "
				+ "http-equiv='Content-Type' content='text/html; charset=UTF-8'><title>报料详情</title>"
				+ "<style type='text/css'>"
				+ "div{"
				+ "\tfont-family:微软雅黑; "
				+ "}"
				+ "body{"
				+ "\tpadding:0;"
				+ "\tmargin:0;"
				+ "\tbackground-color: #EEEEEE;"
				+ "}"
				+ ".top{"
				+ "\tmargin-top:10px;"
				+ "\tmargin-left:2%;"
				+ "\tmargin-right:2%;"
				+ "\theight: 40px;"
				+ "\tbackground-color: white;"
				+ "\tpadding:10px;"
				+ "} "
				+ ".name{"
				+ "\tpadding-left: 60px; "
				+ "\tfont-family:微软雅黑;"
				+ "}"
				+ ".left{"
				+ "\tfloat: left; "
				+ "}"
				+ ".time{"
				+ "\tfont-family:微软雅黑;"
				+ "\tcolor: #7F7F7F;"
				+ "}"
				+ ".body{"
				+ "\tmargin-top:10px;"
				+ "\tmargin-left:2%;"
				+ "\tmargin-right:2%;"
				+ "\tpadding:10px;"
				+ "\tmin-height: 60px;"
				+ "\tbackground-color: white; word-break:break-all;"
				+ "}"
				+ ".hf{"
				+ "\tmargin-left:2%;"
				+ "\tmargin-right:2%;"
				+ "\tpadding:10px; "
				+ "\tpadding-bottom:0px;"
				+ "\tbackground-color: #EEEEEE;"
				+ "}"
				+ ".hfc{"
				+ "\tline-height: 25px;"
				+ "}"
				+ ".reply{ "
				+ "\tmargin-top:10px;"
				+ "\tmargin-left:2%;"
				+ "\tmargin-right:2%;"
				+ "\tbackground-color: white;"
				+ "\tpadding:10px; word-break:break-all;" + "} " + ".more{" + "font-family:微软雅黑;"
				+ "float: right; line-height:18px;" + "}" + "</style> " + "</head>" + "<body>" + "<div class='top'>  "
				+ buildPosterHeader() + "<div class='body'>" + replaceVideoWithImage(fact.getContent())
				+ "</div><div class='hf'> " + "\t<img src='file:///android_asset/images/4.png' "
				+ "style='height: 20px;'/>  " + "</div><div class='body'>  " + "\t<span class='time'>"
				+ replyTime + "</span> " + "\t<div class='hfc'>" + replyContent + "\t</div>"
				+ buildRepliesHtml();
		// Drops whatever was shown before, so a later call redraws the page from scratch; the page
		// is loaded with an empty base URL.
		webView.clearView();
		// 加载html代码
		webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
	}

	/**
	 * Overrides back without calling super: it sets needRefresh when the "LOGIN" preferences hold
	 * a non-empty nickname, then finishes.
	 */
	@Override
	public void onBackPressed() {
		// 已登录时标记需要刷新
		SharedPreferences preferences = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		String nickName = preferences.getString("nickname", "");
		if (!TextUtils.isEmpty(nickName)) {
			needRefresh = true;
		}
		finish();
	}

	/******************* Activity重载函数 ********************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: readIntentExtras fills factId and factTitle for initViews, and
		// initViews creates the views that loadFactAndComments attaches listeners to.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fact_content);
		readIntentExtras();
		initViews();
		loadFactAndComments();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView's processing along with the activity.
		webView.onPause();
	}

}

/*
 * Central settings for the client: database name and version, request identity values, UI sizes
 * and colours, default list counts, local storage paths and endpoint URLs. The static fields are
 * set once when the class loads. The endpoint strings are instance fields built from HTTP_URL in
 * each new object, so a changed HTTP_URL reaches only objects created after the change. Loading
 * the class reads the device id and MyApplication paths, so MyApplication.context and those paths
 * must be ready before anything touches this class.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldero.android.product.application.MyApplication;

/**
 * 手机端接口请求path
 * 
 */
public class BaseConfig {
	public static final String DB_NAME = "weidoor_product.db";
	/**
	 * A compile-time constant, so classes that read it take its value when they are compiled.
	 */
	public static final int DB_VERSION = 10;

	/**
	 * Read once at class load through MyApplication.context. The lint check is only suppressed, so
	 * without the phone-state permission getDeviceId throws SecurityException and class
	 * initialisation fails.
	 */
	@SuppressLint("MissingPermission")
	public static String UUID = ((TelephonyManager)MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	public static int REQUEST_FAIL = 500;
	/**
	 * Prefix for most endpoint fields below, which join it with their path when each instance is
	 * built.
	 */
	public static String HTTP_URL = "http://api.example/portal/";
	public static String HTTP_MINE_URL = "http://service.example/jmp/";
	public static String SITEID = "1";
	public static String VERSION = "2.1.3";
	public static String CLIENTTYPE = "3";
	public static float CENTER_TAB_IMG = 24.0F;
	public static int TABBARSIZE = 12;
	public static int NIGHTVALUE = 80;
	public static int SHOWCOLUMNNUM = 8;

	public static String CITYNAME = "\u5317\u4eac";
	public static String CITYCODE = "101010100";
	public static String HOME_PACKAGE_URL = "com.eldero.android.product.application.control.activity.HomeActivity";
//	列表、栏目、banner默认加载条数
	public static int LIST_COUNT = 10;
	public static int CARD_LIST_COUNT = 2;
	public static int BANNER_LIST_COUNT = 6;
	public static int COLUMNWITH_LIST_COUNT = 20;
	public static int BANNER_INTERVAL = 4000;
	public static boolean ISAUTO = true;
	/**
	 * Final and false, so code that branches on it always takes the same path.
	 */
	public static final boolean isshowWebMine = false;
	public static int COLUMN_LIST = 555;
	public static boolean CanCliclk = true;
	//默认关闭评论、打开分享
	public static boolean OPEN_COMMENT = false;
	public static boolean OPEN_SHARE = true;

	public static String COLOR_ONE = "#00558E";
	public static String COLOR_TWO = "#00558E";
	/**
	 * Five colour strings held in a fixed order.
	 */
	public static String[] COLOR_THREE = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

	/**
	 * Text sizes and line height are kept as strings with a px suffix rather than as numbers.
	 */
	public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
	public static String GOL_ARTICAL_DATE_FONTSIZE = "14px";
	public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
	public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
	public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	public static String GOL_TEXT_LINEHEIGHT = "30px";

	public static int SEARCH_TYPE = 0;

	public static final double picSize = 0;

	/**
	 * Copies the MyApplication base path at class load and adds a subfolder; later changes to that
	 * base are not seen here.
	 */
	public static String READER_FILEDOWNLOAD = MyApplication.SYSTEM_Reader_SDCARDPATH + "jmp_reader/";
	/**
	 * These three are also snapshots taken at class load, not live links to the MyApplication
	 * fields.
	 */
	public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
	public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
	public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;

	public static String searchUrl = "http://search.example/";

	/**
	 * An instance field: each new BaseConfig evaluates it with whatever HTTP_URL holds at that
	 * moment.
	 */
	public String splashapi = HTTP_URL+ "interfaces/splash.do";

	public String allcolapi = HTTP_URL+ "interfaces/chancates.do";
	public String colapi = HTTP_URL+ "interfaces/cates.do";

	public String infolistapi = HTTP_URL + "interfaces/infolist.do";	

	public String article = HTTP_URL + "interfaces/infocontent.do";	

	public String channelsapi = HTTP_URL
			+ "interfaces/first.do";

	public String update = HTTP_URL + "interfaces/version.do";

	public String praise = HTTP_URL + "interfaces/goodadd.do";

	public String praiseNum = HTTP_URL
			+ "interfaces/infocount.do";

	public String comment = HTTP_URL + "interfaces/commentadd.do";

	public String commentList = HTTP_URL + "interfaces/commentlist.do";

	public String kuarticle = HTTP_URL + "interfaces/pic.do";

	public String sinablog = HTTP_URL + "interfaces/blog_c.do";

	/**
	 * Absolute URLs on a separate base, so changing HTTP_URL does not move the weather endpoints
	 * or the magazine endpoints below.
	 */
	public String weatherInfo = "http://service.example/jmp_3.0/interfaces/weather.do";
	public String weatherCity = "http://service.example/jmp_3.0/interfaces/area.do";

	public String pushlist = HTTP_URL + "interfaces/pushinfolist.do";

	public String searchinfolist = HTTP_URL	+ "interfaces/searchinfolist.do";

	public String hotsearch = HTTP_URL + "interfaces/hotsearch.do";

	// 用户接口
	// 登录
	public String userlogin = HTTP_URL + "interfaces/login.do";
	// 密码修改
	public String userupdatepass = HTTP_URL+ "interfaces/updatepass.do";
	// 修改个人信息
	public String userupdateusermsg = HTTP_URL+ "interfaces/modify.do";
	// 第三方登陆时绑定手机号邮箱
	public String userupdateuserbd = HTTP_URL+ "interfaces/bangding.do";
	// 用户注册
	public String userregist = HTTP_URL + "interfaces/regist.do";
	// 发送验证码
	public String sendcode = HTTP_URL + "interfaces/sendcode.do";
	// 重置密码
	public String resetpass = HTTP_URL+ "interfaces/resetpass.do";
	// 上传头像
	public String updateheadimg = HTTP_URL+ "interfaces/updatehead.do";
	// 找回密码发送验证码
	public String sendYZ = HTTP_URL + "interfaces/findbackpass.do";
	// 第三方登陆时设置昵称
	public String db_email_phone = HTTP_URL+ "interfaces/bangding.do";
	// 绑定手机号邮箱解绑用戶
	public String jdb_email_phone = HTTP_URL+ "interfaces/jiebang.do";
	// 预约免费票务
	public String subclassify = HTTP_URL+ "interfaces/bookcatesdimension.do";
	// 获取二级级别栏目列表
	public String bookcates = HTTP_URL + "interfaces/bookcateslist.do";
	// 获取自己定制的预约栏目列表
	public String mycateslist = HTTP_URL+ "interfaces/mybookcateslist.do";
	// 保存自己定制的预约栏目列表
	public String myaddcates = HTTP_URL + "interfaces/mybookcates.do";
	// 获取自己定制的预约内容列表
	public String cardinfo = HTTP_URL + "interfaces/cardinfolist.do";
	// 获取预约内容页信息
	public String infodetail = HTTP_URL + "interfaces/infodetail.do";
	// 保存离线下载信息
	public String offlinedownload = HTTP_URL
			+ "interfaces/offlinedownload.do";
	// 查询离线下载信息
	public String offlinelist = HTTP_URL + "interfaces/offlinelist.do";
	// 修改离线下载信息
	public String offlineupdate = HTTP_URL
			+ "interfaces/offlineupdate.do";
	// 电子杂志
	public String readershelf = "http://service.example/jmp_3.0/interfaces/ebookcates.do";
	/**
	 * Uses the same separate base as readershelf above.
	 */
	public String readerdetail = "http://service.example/jmp_3.0/interfaces/ebookdetail.do";
	// 用户反馈
	public String opinionSubmit = HTTP_URL + "interfaces/feedback/uploadfeed.do";
	/**
	 * The feedback endpoints sit one path level deeper, under interfaces/feedback.
	 */
	public String opinionList = HTTP_URL + "interfaces/feedback/list.do";
}

/*
 * Holds public static settings copied from BaseConfig when the class first loads, plus endpoint
 * addresses built by joining fixed interfaces/ paths to BaseConfig.HTTP_URL with no separator, so
 * HTTP_URL must end in a slash. The URLs are computed only once and do not follow later changes to
 * HTTP_URL. The fields are not final, so any code can reassign them at run time.
 */
package com.eldero.android.platform.config;

import com.eldero.android.product.config.BaseConfig;

/**
 * Settings of the older-version screens: the client's code, the article font sizes, the share
 * switch and the server paths of their features.
 */
public class AppConfig {
	public static String APP_CODE = BaseConfig.SITEID;
	public static boolean shareEnabled = BaseConfig.OPEN_SHARE;
	public static String fontSizeLarge = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
	public static String fontSizeMedium = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
	public static String fontSizeSmall = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;

	// leader mailbox
	public static String mailboxUrl = BaseConfig.HTTP_URL + "interfaces/mailbox/";

	// fact reports
	public static String factUploadUrl = BaseConfig.HTTP_URL + "interfaces/fact/upload.do";
	public static String factMyListUrl = BaseConfig.HTTP_URL + "interfaces/fact/mylist.do";
	public static String factDetailUrl = BaseConfig.HTTP_URL + "interfaces/fact/detail.do";

	// shop
	public static String shopOrderListUrl = BaseConfig.HTTP_URL + "interfaces/shop/orderlist.do";
	/**
	 * The shop order and delivery-place endpoints share the interfaces/shop/ folder.
	 */
	public static String shopOrderSubmitUrl = BaseConfig.HTTP_URL + "interfaces/shop/ordersubmit.do";
	public static String shopPlaceListUrl = BaseConfig.HTTP_URL + "interfaces/shop/placelist.do";
	public static String shopPlaceAddUrl = BaseConfig.HTTP_URL + "interfaces/shop/placeadd.do";
	public static String shopPlaceDeleteUrl = BaseConfig.HTTP_URL + "interfaces/shop/placedelete.do";

	// public funds and social insurance
	public static String fundsSearchUrl = BaseConfig.HTTP_URL + "interfaces/gjj/search.do";
	/**
	 * The account and loan endpoints share the gjj folder with fundsSearchUrl; shebaoUrl has its
	 * own folder.
	 */
	public static String fundsAccountUrl = BaseConfig.HTTP_URL + "interfaces/gjj/account.do";
	public static String fundsLoanUrl = BaseConfig.HTTP_URL + "interfaces/gjj/loan.do";
	public static String shebaoUrl = BaseConfig.HTTP_URL + "interfaces/shebao/search.do";

	// idea levy, online survey, phone directory
	public static String ideaListUrl = BaseConfig.HTTP_URL + "interfaces/idealist.do";
	/**
	 * These paths sit directly under interfaces/ with no feature folder, unlike the groups above.
	 */
	public static String ideaSubmitUrl = BaseConfig.HTTP_URL + "interfaces/ideasubmit.do";
	public static String surveyDetailUrl = BaseConfig.HTTP_URL + "interfaces/surveydetail.do";
	public static String surveySubmitUrl = BaseConfig.HTTP_URL + "interfaces/surveysubmit.do";
	public static String surveyResultUrl = BaseConfig.HTTP_URL + "interfaces/surveyresult.do";
	public static String phoneGridUrl = BaseConfig.HTTP_URL + "interfaces/phonegrid.do";
	public static String phoneListUrl = BaseConfig.HTTP_URL + "interfaces/phonelist.do";
	public static String phoneDetailUrl = BaseConfig.HTTP_URL + "interfaces/phonedetail.do";

	// microblog, weather, mining search, classify search
	public static String kuangyeSearchUrl = BaseConfig.HTTP_URL + "interfaces/kuangyesearch.do";
}

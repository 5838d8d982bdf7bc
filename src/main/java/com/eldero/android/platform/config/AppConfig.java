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

	// fact reports

	// shop

	// public funds and social insurance
	public static String fundsSearchUrl = BaseConfig.HTTP_URL + "interfaces/gjj/search.do";
	public static String fundsAccountUrl = BaseConfig.HTTP_URL + "interfaces/gjj/account.do";
	public static String fundsLoanUrl = BaseConfig.HTTP_URL + "interfaces/gjj/loan.do";
	public static String shebaoUrl = BaseConfig.HTTP_URL + "interfaces/shebao/search.do";

	// idea levy, online survey, phone directory

	// microblog, weather, mining search, classify search
}

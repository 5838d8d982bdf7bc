/*
 * Builds every server request URL by taking a path from a newly built BaseConfig, adding the
 * common siteid and clienttype parameters, then the method's own query. Callers share the single
 * instance from getInstance. The methods keep no state, so they can be called in any order. Most
 * values are concatenated as given; only loginname in the opinion list and cityname in the two
 * weather calls go through Uri.encode.
 */
package com.eldero.android.product.config;

import android.net.Uri;

/**
 * Builds the request URLs of the server interfaces from the paths in BaseConfig; each carries
 * the site id and client type.
 */
public class BaseRequestUrl {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static BaseRequestUrl instance;

	/**
	 * synchronized so that two threads calling at once still end up with one instance.
	 */
	public static synchronized BaseRequestUrl getInstance() {
		if (instance == null) {
			instance = new BaseRequestUrl();
		}
		return instance;
	}

	/**
	 * Example: path P with query "flag=1" gives P?siteid=S&clienttype=C&flag=1, where S and C are
	 * BaseConfig.SITEID and CLIENTTYPE. A null or empty query adds no trailing &. By Java string
	 * concatenation, a null argument in any caller's query appears as the text null.
	 */
	private static String url(String path, String query) {
		return path + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ (query == null || query.length() == 0 ? "" : "&" + query);
	}

	/**
	 * Each URL reads its path from a newly built config rather than from a shared object.
	 */
	private static BaseConfig config() {
		return new BaseConfig();
	}

	public String getUrlSplash(String flag) {
		return url(config().splashapi, "flag=" + flag);
	}

	public String getAllcolUrl(String id, String flag) {
		return url(config().allcolapi, "channelid=" + id + "&flag=" + flag);
	}

	public String getColUrl(String id, String flag) {
		return url(config().colapi, "cateid=" + id + "&flag=" + flag);
	}

	public String getCardColUrl(String id, String flag, String cardtype, String orderid) {
		return url(config().cardinfo, "cateid=" + id + "&flag=" + flag + "&cardtype=" + cardtype + "&orderid=" + orderid);
	}

	public String getUrlContent(String titleid, String resourceid) {
		return url(config().article, "titleid=" + titleid + "&resourceid=" + resourceid);
	}

	public String getUrlKuContent(String titleid, String resourceid) {
		return url(config().kuarticle, "titleid=" + titleid + "&resourceid=" + resourceid);
	}

	public String getUpdateUrl() {
		return url(config().update, "version=" + BaseConfig.VERSION);
	}

	public String getPraiseUrl(String titleid, String resourceid, int type) {
		return url(config().praise, "titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type);
	}

	public String getNumUrl(String titleid, String resourceid, int type) {
		return url(config().praiseNum, "titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type);
	}

	public String getCommentListUrl(String titleid, String resourceid, String ctype, int page) {
		return url(config().commentList, "titleid=" + titleid + "&resourceid=" + resourceid + "&ctype=" + ctype + "&page=" + page);
	}

	public String getCommentAddUrl() {
		// Only the common parameters; this call puts nothing else in its URL.
		return url(config().comment, null);
	}

	public String getSearchInfoUrl(String resourceid, int page) {
		return url(config().searchinfolist, "resourceid=" + resourceid + "&page=" + page);
	}

	public String getHotsearch() {
		return url(config().hotsearch, null);
	}

	public String getChannelsUrl() {
		return url(config().channelsapi, null);
	}

	public String getInfoListUrl(String resourceid, String topid, String orderid, String time, int type, int count) {
		// Six parameters in fixed order; the int type and count print as decimal numbers.
		return url(config().infolistapi, "resourceid=" + resourceid + "&topid=" + topid + "&orderid=" + orderid
				+ "&time=" + time + "&type=" + type + "&count=" + count);
	}

	public String getInfoDetailUrl(String titleid, String resourceid) {
		return url(config().infodetail, "titleid=" + titleid + "&resourceid=" + resourceid);
	}

	public String getPushListUrl(String time, int type) {
		// The page size is not a parameter here; it is always BaseConfig.LIST_COUNT.
		return url(config().pushlist, "time=" + time + "&type=" + type + "&count=" + BaseConfig.LIST_COUNT);
	}

	public String getOpinionSubmitUrl() {
		return url(config().opinionSubmit, null);
	}

	public String getOpinionListUrl(String sendtime, int type, String loginname) {
		return url(config().opinionList, "sendtime=" + sendtime + "&type=" + type + "&loginname=" + Uri.encode(loginname)
				+ "&count=" + BaseConfig.LIST_COUNT);
	}

	public String getWeatherInfoUrl(String citycode, String cityname) {
		// cityname is percent-encoded, so non-ASCII city names survive in the URL; citycode is
		// appended as given.
		return url(config().weatherInfo, "citycode=" + citycode + "&cityname=" + Uri.encode(cityname));
	}

	public String getWeatherCityUrl(String cityname) {
		return url(config().weatherCity, "cityname=" + Uri.encode(cityname));
	}

	public String getUserLoginUrl() {
		return url(config().userlogin, null);
	}

	public String getUserUpdateUrl() {
		return url(config().userupdatepass, null);
	}

	public String getUserUpdateUserMsgUrl() {
		return url(config().userupdateusermsg, null);
	}

	public String BD_Email_Phone() {
		return url(config().db_email_phone, null);
	}

	public String JBD_Email_Phone() {
		return url(config().jdb_email_phone, null);
	}

	public String getUserRegisterUrl() {
		return url(config().userregist, null);
	}

	public String getPhoneCode(String loginid) {
		// loginid goes in unescaped, unlike loginname in getOpinionListUrl.
		return url(config().sendcode, "loginid=" + loginid);
	}

	public String getresetpass(String loginid, String code) {
		return url(config().resetpass, "loginid=" + loginid + "&code=" + code);
	}

	public String getYZ(String loginid, String code) {
		return url(config().sendYZ, "loginid=" + loginid + "&code=" + code);
	}

	public String sendUpdateHeadImg() {
		return url(config().updateheadimg, null);
	}

	public String getSubClassify(String flag) {
		return url(config().subclassify, "flag=" + flag);
	}

	public String getBookcates(String flag) {
		return url(config().bookcates, "flag=" + flag);
	}

	public String getMyCateslist(String loginid) {
		return url(config().mycateslist, "loginid=" + loginid);
	}

	public String getMyaddcates(String resourceid, String loginid, int type) {
		return url(config().myaddcates, "resourceid=" + resourceid + "&loginid=" + loginid + "&type=" + type);
	}

	public String getOfflineListUrl() {
		return url(config().offlinelist, null);
	}

	public String getOfflineUpdateUrl(String cateid, String flag) {
		return url(config().offlineupdate, "cateid=" + cateid + "&flag=" + flag);
	}

	public String getOfflineDownloadUrl(String cateid) {
		return url(config().offlinedownload, "cateid=" + cateid);
	}

	public String getReaderShelfUrl(String id, String type) {
		return url(config().readershelf, "cateid=" + id + "&type=" + type);
	}

	public String getReaderDetailUrl(String resourceid) {
		return url(config().readerdetail, "resourceid=" + resourceid);
	}
}

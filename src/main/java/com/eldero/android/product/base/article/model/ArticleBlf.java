/*
 * Fetches one article's detail over HTTP with xUtils, parses the JSON with ArticleParserJson, and
 * reports every outcome to the caller's Handler as a Message. There are two request kinds. CONTENT
 * is a single article: its raw JSON is saved to a text file and its body is wrapped into a full
 * HTML page. CONTENT_PICS is a picture set, and it is posted as the parsed entity. mInfoListEntity
 * is the shared state: requestSingleContent sets it, and xRequestOnThread reads it when the
 * request starts. A network error is posted as BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.article.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Locale;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleBlf {
    /**
     * Used both as the request code passed to xRequestOnThread and as Message.what for the reply;
     * 0 is also the default what of a new Message.
     */
    public static int CONTENT = 0; //资讯
    /**
     * Request code and Message.what for picture-set replies, which carry an ArticleEntity directly
     * in obj.
     */
    public static int CONTENT_PICS = 111;//图集
    /**
     * Starts as an empty entity; requestContent never replaces it, so picture-set requests capture
     * whatever entry was set last.
     */
    private InfoListEntity mInfoListEntity = new InfoListEntity();
    /**
     * Receives every success and failure message; the class never removes or filters messages.
     */
    private Handler handler;
    /**
     * Passed to ArticleParserJson as its Context, which that class uses only to show server error
     * toasts.
     */
    private Activity activity;

    public ArticleBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Keeps the entity so the response callback can read its info ID, resource ID, info type and
     * resource name. Each request keeps the entity that was current when it started, so its
     * callback reads that entity.
     */
    public void requestSingleContent(InfoListEntity mInfoListEntity) {
        String titleid = mInfoListEntity.getInfoId();
        String resourceid = mInfoListEntity.getResourceId();
        this.mInfoListEntity = mInfoListEntity;
        String name = MD5.md5(titleid);
        String s = Constant.SYSTEM_ARTICLEPATH + resourceid + "/" + name;
        // The URL comes from the info ID and resource ID; the cache file name is built again in
        // the callback from the captured entity.
        String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid, resourceid);
        xRequestOnThread(strUrl, CONTENT);

    }


    /**
     * 获取图集资讯详情
     *
     * @param titleId
     * @param resId
     */
    public void requestContent(String titleId, String resId) {
        // Uses the picture-set URL and does not touch mInfoListEntity, because the picture-set
        // branch of the callback never reads the list entry.
        String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(
                titleId, resId);
        xRequestOnThread(strUrl, CONTENT_PICS);

    }

    /**
     * Sends an asynchronous GET, so this returns at once; the outcome arrives later through the
     * Handler, and requestCode picks both the parser and the reply shape.
     */
    public void xRequestOnThread(String strUrl, final int requestCode) {

        RequestParams params = new RequestParams(strUrl);
        // The anonymous callback can only read effectively final locals; reading the field in
        // onSuccess instead would see the entry of any request started later.
        final InfoListEntity requestEntity = mInfoListEntity;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleParserJson contentParserJson = new ArticleParserJson(activity);
                Message message = new Message();
                // A requestCode that is neither value sends an empty Message whose what stays 0
                // and whose obj is null.
                if (requestCode == CONTENT_PICS) {
                    ArticleEntity contentEntity = contentParserJson.parserPicContent(result);
                    message.what = CONTENT_PICS;
                    message.obj = contentEntity;
                } else if (requestCode == CONTENT) {
                    ArticleEntity contentEntity = new ArticleEntity();
                    contentEntity = contentParserJson.parserContent(result);
                    String content = contentEntity.getContent();
                    // Only a non-empty body is cached and turned into HTML; otherwise the receiver
                    // gets "" and never null, for example content "" writes no file and puts ""
                    // under the "content" key.
                    if (content != null && !"".equals(content)) {
                        // The file is named by the MD5 hex of the info ID and lies under
                        // SYSTEM_ARTICLEPATH + resourceId + "/"; the raw JSON is stored, not the
                        // HTML.
                        String name = MD5.md5(requestEntity.getInfoId());
                        String path = Constant.SYSTEM_ARTICLEPATH
                                + requestEntity.getResourceId() + "/";
                        FileUtil.saveTxtFile(result, path, name);
                        content = getContent(content, contentEntity, requestEntity);
                    }else{
                        content = "";
                    }
                    // The receiver reads "content", which holds the HTML page or "", and
                    // "contentEntity", which holds the parsed entity.
                    Bundle bundle = new Bundle();
                    bundle.putString("content",content);
                    bundle.putSerializable("contentEntity",contentEntity);
                    message.obj = bundle;
                    message.what = CONTENT;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                // No obj is attached, so the receiver cannot tell which request failed.
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            // Cancellation posts nothing, so the Handler gets no message at all for a cancelled
            // request.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 组装分享的资讯内容
     */
    public String getShareInfo(ArticleEntity contentEntity) {
        // Joins the subtext and the title with ";". For example, "Sub" and "Title" give
        // "Sub;Title", and a null part appends the text "null".
        StringBuffer buffer = new StringBuffer();
        String title = contentEntity.getTitle();
        String subContent = contentEntity.getTitleSubText();
        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }

    /**
     * 资讯：按资讯类型组装详情页HTML
     *
     * @param content 正文
     * @param entity  资讯详情
     * @param listEntity the list entry the request was made for
     * @return HTML
     */
    private String getContent(String content, ArticleEntity entity, InfoListEntity listEntity) {
        // A missing or empty info type is treated as "1", which picks the first layout.
        String infotype = listEntity.getInfoType();
        if (infotype == null || "".equals(infotype)) {
            infotype = "1";
        }
        String contentstr = "";
        // 资讯头部
        String picBrowseNeed = escapeJsString(getShareInfo(entity));
        String title = entity.getTitle();
        if (title != null) {
            // Title and source are HTML-encoded before insertion; the body content is inserted as
            // raw HTML.
            title = TextUtils.htmlEncode(title);
        }
        String source = entity.getSource();
        if (source == null || "".equals(source)) {
            // Falls back to the list entry's resource name when the article has no source.
            source = listEntity.getResName();
        }
        if (source != null) {
            source = TextUtils.htmlEncode(source);
        }
        String time = entity.getTime();
        if (time != null && !"".equals(time)) {
            // The time string is parsed as a long and formatted by TimeConvertUtil; an empty or
            // null time shows as "".
            time = TimeConvertUtil.formatDate2(Long.parseLong(time));
        } else {
            time = "";
        }

        // The head is shared by all layouts; its doZoom(fontSize) sets the font size of the
        // element with id 'zoom', which every body below provides.
        contentstr = contentstr
                + "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                + "<style type=\"text/css\">body {margin: 0px;"
                + "line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT
                + ";"
                + "font-family: KannadaSangamMN;"
                + "font-color: #333333;"
                + "word-wrap: break-word;"
                + "overflow: auto;"
                + "background: #F6F6F6; }"
                + "img {padding: 0px;" + "border: 0px solid #eee;"
                + "width:100%;}"
                + "a {text-decoration: none;}"
                + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>";

        // Layout 1 shows a thin colored bar beside the title, then a right-aligned row with the
        // time and source, then the body and a footer image.
        if ("1".equals(infotype)) {
            contentstr = contentstr
                    + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""
                    + BaseConfig.COLOR_ONE
                    + "\"></td><td valign=\"middle\"><div style=\"padding-left:10px;padding-right:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + ";color: #333333;\">"
                    + title
                    + "</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;text-align: right;"
                    + "\">" + time + "&nbsp&nbsp" + source
                    + "</div></td></tr></table>"
                    + "<div id='zoom' "
                    + "style='color: #333333;position: relative;width: inherit;font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + ";"
                    + " padding-right:8px; padding-left: 8px; position: relative;  " + "width: inherit;"
                    + "text-align: center;'>"
                    + "<p>"
                    + content
                    + "</p><img src=\"file:///android_asset/images/from.png\" style=\"width: 100%;text-align: center;"
                    + "\" /></div></body></html>";
        } else if ("2".equals(infotype)) {
            // Layout 2 shows a colored top strip with the source in a colored box at the left, the
            // time at the right, and the title and body offset 45px down.
            contentstr = contentstr
                    + "<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"
                    + BaseConfig.COLOR_TWO + "'><tr><td bgcolor='" + BaseConfig.COLOR_TWO
                    + "' ></td></tr></table>" + "<div style='background-color:"
                    + BaseConfig.COLOR_TWO + "; position:absolute; left:10px ;"
                    + "top:0px; width:inherit; height:30px'><font style='padding:5px 10px; margin-left:6px; text-align: right;font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";' color='#fff'>" + source
                    + "</font></div><div " + "style='position:absolute; right:10px;"
                    + "top:0px ;width:inherit;height:30px'><font align='right' style='margin-right:5px; font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + "; color: #808080;" + "'>" + time
                    + "</font>" + "</div>"
                    + "<div align='left' style='color: #333333;font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + "; padding-right: 15px; padding-left: 15px;" + "top:45px; "
                    + "position: relative;  width: inherit;" + "'>" + title
                    + "</div>"
                    + "<div id='zoom' style='color: #333333;font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right: 8px; padding-left: 8px;"
                    + "top:45px; "
                    + "position: relative;  width: inherit;"
                    + "text-align: center;" + "'>" + "<p>"
                    + content
                    + "</p><img src=\"file:///android_asset/images/from.png\" style=\"width: 100%;text-align: center;"
                    + "\" />" + "</div></body></html>";
        } else if ("3".equals(infotype)) {
            // nextInt(5) gives 0 to 4, so BaseConfig.COLOR_THREE must hold at least five colors.
            // The header color can differ each time the same article opens.
            int p = new Random().nextInt(5);
            contentstr = contentstr + "<body><div style='background-color:"
                    + BaseConfig.COLOR_THREE[p]
                    + ";padding-top:35px;padding-bottom:30px;padding-left:15px;padding-right:15px;" +
                    "color:white'>" + "<div style='font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE +
                    ";'>" + title + "</div>"
                    + "<div><span style='font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +
                    ";color:white;'>" + time + "</span>" + "<span>&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "</span><span style='font-size:" + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +
                    ";color:white;text-align: right;'>" + source
                    + "</span></div></div>"
                    + "<div id='zoom' style='font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                    + "; padding-right: 8px; padding-left: 8px;"
                    + "position: relative;" + "width: inherit;"
                    + "text-align: center;" + "'><p style='text-align:justify;text-justify:inter-ideograph;'>"
                    + content
                    + "</p><img src=\"file:///android_asset/images/from.png\" style=\"width: 100%;text-align: center;"
                    + "\" />"
                    + "</div></body></html>";
        } else {
            // Any other info type, such as "4", gets the same markup as layout 1, apart from small
            // padding spacing differences.
            contentstr = contentstr
                    + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""
                    + BaseConfig.COLOR_ONE
                    + "\"></td><td valign=\"middle\"><div style=\"padding-left:10px;padding-right:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + ";color: #333333;\">"
                    + title
                    + "</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;text-align: right;"
                    + "\">" + time + "&nbsp&nbsp" + source
                    + "</div></td></tr></table>"
                    + "<div id='zoom' "
                    + "style='color: #333333;position: relative;width: inherit;font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + ";"
                    + " padding-right: 8px; padding-left:8px;position: relative;  "
                    + "width: inherit;"
                    + "text-align: center;'>"
                    + "<p>"
                    + content
                    + "</p><img src=\"file:///android_asset/images/from.png\" style=\"width: 100%;text-align: center;"
                    + "\" /></div></body></html>";
        }
        // javascript脚本，不要轻易修改！！！
        contentstr = contentstr
                + "<script type=\"text/javascript\">var picBrowseNeed = '"
                + picBrowseNeed
                + "';var list = '';var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}"
                + "c();function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {window.methods.getUrl(list,this.src,picBrowseNeed);}}}"
                + "</script>";
        // The page ends with a script after </html>. It joins the src of every img, footer image
        // included, into a ';'-separated list. Each image click then calls
        // window.methods.getUrl(list, clicked src, picBrowseNeed), so the WebView must expose a
        // JavaScript interface named "methods".
        return contentstr;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


}

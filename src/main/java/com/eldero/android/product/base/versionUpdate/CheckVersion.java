/*
 * Asks the update endpoint whether a newer build exists and reacts to the JSON reply, all through
 * one shared instance. requestNewVersion sends an asynchronous GET and dismisses the caller's
 * progress dialog when a success or error arrives. A message reply or an up-to-date reply becomes
 * a toast only when the caller passes "about". An update reply has its version, prompt and
 * download fields collected into a map, which opens either an optional or a forced dialog.
 * Confirming either dialog passes the download URL to updateApp, which starts a DownLoadApp task.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {
    private static int REQUESTFLAG = 0;
    /**
     * Built eagerly when the class loads; with the private constructor below, this is the only
     * instance getInstance returns.
     */
    private static CheckVersion checkVersion = new CheckVersion();

    private CheckVersion() {
    }

    public static CheckVersion getInstance() {
        return checkVersion;
    }

    /**
     * from decides whether informational replies are shown: only "about" gets toasts, so any other
     * caller sees something only when an update is offered. pDialog may be null.
     */
    public void requestNewVersion(final String from, final Activity context, final MaterialDialog pDialog) {
        String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // Dismissed before parsing, so a reply that fails in the try below still closes
                // the progress dialog.
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                HashMap<String,String> hashMap = new HashMap<>();
                try {
                    JSONObject isHasNew = new JSONObject(successJson);
                    // A reply with both modecode and message takes precedence over hasnew. For
                    // example, one with message "x" toasts "x" for "about" and is ignored
                    // otherwise, even if hasnew is also present.
                    if(!isHasNew.isNull("modecode") && !isHasNew.isNull("message")){
                        if("about".equals(from)){
                            MyToast.getInstance().showToast(isHasNew.getString("message"),context);
                        }
                    }else if (!isHasNew.isNull("hasnew")){
                        String hasnew = isHasNew.getString("hasnew");
                        // hasnew is compared as a string: "0" only toasts a resource string, "1"
                        // opens the optional dialog and "2" the forced one; any other value, or no
                        // hasnew, does nothing.
                        if ("0".equals(hasnew)) {
                            if("about".equals(from)){
                                MyToast.getInstance().showToast(context.getString(R.string.check_version_mostnew_app),context);
                            }
                        } else if ("1".equals(hasnew)) {
                            // Each field is copied only when present and not null, so absent keys
                            // stay out of the map and hashMap.get returns null for them later.
                            if (!isHasNew.isNull("updatemsg")) {
                                JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
                                if (!newVersionJson.isNull("newversion")){
                                    hashMap.put("newversion", newVersionJson.getString("newversion"));
                                }
                                if (!newVersionJson.isNull("prompt")) {
                                    hashMap.put("prompt", newVersionJson.getString("prompt"));
                                }
                            }
                            if (!isHasNew.isNull("downloadurl")) {
                                hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
                            }
                            if (!isHasNew.isNull("html")) {
                                hashMap.put("html", isHasNew.getString("html"));
                            }
                            promptUser(context,hashMap);
                        }  else if ("2".equals(hasnew)) {
                            if (!isHasNew.isNull("updatemsg")) {
                                JSONObject newVersionJson = isHasNew.getJSONObject("updatemsg");
                                if (!newVersionJson.isNull("newversion")){
                                    hashMap.put("newversion", newVersionJson.getString("newversion"));
                                }
                                if (!newVersionJson.isNull("prompt")) {
                                    hashMap.put("prompt", newVersionJson.getString("prompt"));
                                }
                            }
                            if (!isHasNew.isNull("downloadurl")) {
                                hashMap.put("downloadurl", isHasNew.getString("downloadurl"));
                            }
                            if (!isHasNew.isNull("html")) {
                                hashMap.put("html", isHasNew.getString("html"));
                            }
                            promptmust_User(context,hashMap);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as getJSONObject on an updatemsg that is not an object,
                    // are only printed; the user sees nothing past the closed progress dialog.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                if("about".equals(from)){
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //检查版本后非强制更新提示用户
    private void promptUser(final Context context, final HashMap<String,String> hashMap) {

        // Built on BaseActivity.context rather than the context parameter; the parameter is only
        // passed on to the download task.
        new MaterialDialog.Builder(BaseActivity.context).theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .title(R.string.check_version_prompt_update)
                .content(hashMap.get("prompt"))
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // Dismisses first, then starts the download with the URL from the reply; a
                        // reply without downloadurl passes null.
                        updateApp(context,hashMap.get("downloadurl"));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    //检查版本后强制更新提示用户
    private void promptmust_User(final Context context, final HashMap<String, String> hashMap) {

        new MaterialDialog.Builder(BaseActivity.context).theme(Theme.LIGHT)
                .cancelable(false)
                .autoDismiss(false)
                .title(R.string.check_version_prompt_update)
                .content(hashMap.get("prompt"))
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        updateApp(context,hashMap.get("downloadurl"));
                    }
                }).show();
    }

    /**
     * A fresh task each time, because an AsyncTask instance can be executed only once.
     */
    private void updateApp(Context context,String downloadUrl) {
        DownLoadApp downLoadNewApp = new DownLoadApp(context,downloadUrl);
        downLoadNewApp.execute();
    }
}

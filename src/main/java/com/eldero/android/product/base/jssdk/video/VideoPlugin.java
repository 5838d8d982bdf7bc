/*
 * Cordova plugin that lets the page pick or record a video and returns the file's absolute path.
 * On "chooseVideo", execute opens a VideoChooseDialog and passes it this plugin and cordova, and
 * the result is handled in onActivityResult under the dialog's VIDEO_CODE or TAKE_VIDEO_CODE. The
 * callbackContext saved by execute is the one that answers. A picked video has its Uri converted
 * to a File and must pass a size check. A recorded one is converted with the pre-KitKat helper and
 * is not size-checked.
 */
package com.eldero.android.product.base.jssdk.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.VideoChooseDialog;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlugin extends CordovaPlugin {

    /**
     * Replaced by every execute call, so a later call takes over the answer that a pending pick or
     * recording would have sent.
     */
    public CallbackContext callbackContext;
    private File file;

    /**
     * Holds the last file that was sent back to JavaScript, while file is assigned even when the
     * size check rejects it.
     */
    File videoFile = null;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Returning false makes Cordova report the action as unknown.
        boolean flag = false;
        if ("chooseVideo".endsWith(action)) {
            chooseVideo();
            flag = true;
        }

        return flag;
    }

    private void chooseVideo() {
        VideoChooseDialog dialog = new VideoChooseDialog(cordova.getActivity(),this, cordova);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through, and JavaScript gets neither success nor error.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VideoChooseDialog.VIDEO_CODE) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // API 19 is KitKat, so the KITKAT converter is used from there on and older
                    // releases use the plain one.
                    if (Build.VERSION.SDK_INT >= 19) {
                        file = FileUtil.changeTheUri2FileKITKAT(cordova.getActivity(), originalUri);
                    } else {
                        file = FileUtil.changeTheUri2File(cordova.getActivity(), originalUri);
                    }
                    Double filesize = FileUtil.getDirSize(file);
                    // A size above 15, as returned by FileUtil.getDirSize, only shows a toast and
                    // sends no callback; videoFile keeps its previous value.
                    if(filesize>15){
                        MyToast.getInstance().showToast("\u6587\u4ef6\u5927\u5c0f\u5927\u4e8e15M,\u4e0d\u80fd\u8fdb\u884c\u4e0a\u4f20", cordova.getActivity());
                    }else{
                        videoFile = file;
                        callbackContext.success(file.getAbsolutePath());
                    }
                }
            } else if (requestCode == VideoChooseDialog.TAKE_VIDEO_CODE) {
                // Unlike the pick branch, a null intent is handled here, and a missing Uri is
                // answered with an error string.
                Uri originalUri = data != null ? data.getData() : null;
                if (originalUri != null) {
                    file = FileUtil.changeTheUri2File(cordova.getActivity(), originalUri);
                    videoFile = file;
                    callbackContext.success(file.getAbsolutePath());
                } else {
                    callbackContext.error("视频获取失败");
                }
            }
        }
    }
}

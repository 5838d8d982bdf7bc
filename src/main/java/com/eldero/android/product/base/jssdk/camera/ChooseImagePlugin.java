/*
 * Lets a web page take or pick pictures, or pick a video, through native dialogs, shrinks the
 * pictures to JPEG and uploads them, then answers the page through the stored callback. execute
 * keeps the callback and opens one of two dialogs. Results for the request codes those dialogs
 * define come back in onActivityResult, which compresses each picture, lists the prefixed paths as
 * JSON and hands them to jsonarraytoupload. That method turns the list back into Files and starts
 * SubmitRevelation, which posts them off the UI thread and replies with an array of returned paths
 * in mode "0" or a picPath/videoPath object in mode "1". A picked video is not uploaded; its local
 * path is returned at once. callbackContext, filesize and muijsonobject live on the plugin, so the
 * latest call's callback and size limit are the ones used.
 */
package com.eldero.android.product.base.jssdk.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.DeviceUtil;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.PictureUtil;
import com.eldero.android.platform.widget.CameraChooseDialog;
import com.eldero.android.platform.widget.VideoAndPicChooseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImagePlugin extends CordovaPlugin {
    
    /**
     * Replaced on every execute call, so the upload task and onActivityResult both reply through
     * whichever callback was stored last.
     */
    public CallbackContext callbackContext;
    private Handler handler;
    /**
     * Set only by the video branch of onActivityResult; imageFile ends up holding the last file
     * built in jsonarraytoupload.
     */
    File videoFile = null;
    File imageFile = null;
    //图片限制大小
    private Double  filesize =Double.valueOf(500);
    //实例化json对象
    JSONObject muijsonobject = new JSONObject();
    //接口路径
    String interfaceurl = "http://upload.example/interfaces/fileup.do";

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext)
            throws JSONException {
        // Stored before dispatching because the real answer arrives later, from onActivityResult
        // or the background upload.
        this.callbackContext = callbackContext;
        if ("chooseImage".endsWith(action)) {
            // 调用本地相机拍照功能并上传云端
            chooseImage(data.getDouble(0));
        }else if("chooseVideoAndPic".equals(action)){
            chooseVideoAndPic();
        } else {
            // False tells Cordova the action is not handled by this plugin.
            return false;
        }
        return true;
    }

    private void chooseImage(double imgsize) {
        // Kept on the plugin so the compression in onActivityResult, which runs after the dialog
        // closes, can use it.
        filesize = imgsize;
        CameraChooseDialog dialog = new CameraChooseDialog(cordova.getActivity(), this, cordova);
        dialog.show();
    }
    private void chooseVideoAndPic() {
        VideoAndPicChooseDialog videoAndPicChooseDialog = new VideoAndPicChooseDialog(cordova.getActivity(),this, cordova);
        videoAndPicChooseDialog.show();
    }




    private void jsonarraytoupload(JSONArray jsonArray,String ismuiti){
        //把jsonArray转化为String数组
        String [] picarray = jsonArray.toString().replace("\"","").replace("[","").replace("]","").replace("content:\\/\\/com.eldero.android","").replace("\\","").split(",");
        //把String数组转化为File数组,并上传
        ArrayList<File> filelist = new ArrayList<File>();
        for (int i = 0; i < picarray.length; i++) {
            imageFile =  new File(picarray[i]);
            filelist.add(imageFile);
        }
        // ismuiti only passes through to the task, where "0" picks the array reply and any other
        // value the object reply.
        upload(filelist,ismuiti);
    }

    //jsonback转化为jsonArray
    public JSONArray jsontojsonarray(String jsonback){
        String[] picarray = jsonback.split(",");
        // 最后转换为JSONArray
        JSONArray jsonArray = new JSONArray();
        for (String p : picarray) {
            jsonArray.put(p);
        }
        return jsonArray;
    }


    private void upload(ArrayList<File> filelist,String ismuiti) {
        // A new Handler() binds to the calling thread's looper; it is made here, before the task
        // starts, so onPostExecute has one to post to.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
            }

        };

        // AsyncTask runs doInBackground on a worker thread and then onPostExecute on the UI
        // thread.
        new SubmitRevelation(interfaceurl,filelist,ismuiti).execute();

    }

    /**
     * 提交照片信息
     */
    public class SubmitRevelation extends AsyncTask<String, Integer, String> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private String mesg;
        private ArrayList<File> filelist = new ArrayList<File>();
        private String interfaceurl;
        private String ismuiti;


        public SubmitRevelation(String interfaceurl,ArrayList<File> filelist,String ismuiti) {
            this.interfaceurl = interfaceurl;
            this.filelist = filelist;
            this.ismuiti = ismuiti;
        }

        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> map = null;
            String flag = null;

            try {

                map = new HashMap<String, String>();


                String UUID = DeviceUtil.getPhoneIMEI(cordova.getActivity());
                Date date = new Date();
                // The device id from DeviceUtil and the current time in milliseconds are appended
                // as query parameters on each run.
                interfaceurl = interfaceurl + "?uuid=" + UUID + "&time=" + date.getTime();
                // 上传云端
                String json = FileUploadUtil.doPost1(filelist, interfaceurl, map);
                // Neither flag nor mesg is set on this path, so onPostExecute takes its last
                // branch.
                if ("".equals(json) || null == json) {
                    callbackContext.error("图片保存到云端失败");

                } else {

                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when "result" is absent; the catch below then
                    // sends the error text to the page.
                    flag = jsonObject.getString("result");
                    JSONArray arr = new JSONArray();
                    if (!jsonObject.isNull("result")) {
                        // picjsonArray is read as text and stripped of brackets, quotes and
                        // backslashes, leaving comma-separated paths:
                        // ["\/up\/a.jpg","\/up\/b.jpg"] becomes /up/a.jpg,/up/b.jpg.
                        String jsonobjectstring = jsonObject.getString("picjsonArray").replace("[","").replace("]","").replace("\"","").replace("\\","");
                        if ("true".equals(flag)) {
                            mesg = "图片保存到云端成功";
                            // 调用页面中的方法，并传递参数

                            //单选功能返回图片成功路径
                            JSONArray jsonArray = jsontojsonarray(jsonobjectstring);
                            if("0".equals(ismuiti)){
                                callbackContext.success(jsonArray);
                            }else{

                                //多选功能返回图片视频路径
                                muijsonobject.put("picPath", jsonObject.getString("picjsonArray"));
                                muijsonobject.put("videoPath","");
                                callbackContext.success(muijsonobject);
                            }

                        } else if ("false".equals(flag)) {
                            mesg = "图片保存到云端失败";
                            callbackContext.error(mesg);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Any failure while uploading or parsing is reported to the page as the
                // exception's text.
                callbackContext.error(e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(e.toString());
            }
            // The result flag ("true", "false" or null) becomes the argument of onPostExecute.
            return flag;
        }

        @Override
        protected void onPostExecute(String result) {


            // Each outcome sends one message to the handler made in upload, with mesg attached
            // when the server answered true or false.
            if ("true".equals(result)) {
                Message message = new Message();

                message.what = 456;
                message.obj = mesg;
                handler.sendMessage(message);

            } else if ("false".equals(result)) {
                Message message = new Message();
                message.what = 111;
                message.obj = mesg;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

            super.onPostExecute(result);
        }
    }


    private File file = null;
    /**
     * Writes the picture to target as JPEG at quality 40, and once more at 30 over it when the file
     * is still above the size limit.
     */
    private void compressUnderLimit(Bitmap bm, File target) throws IOException {
        FileOutputStream fos = new FileOutputStream(target);
        bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        fos.close();
        // The limit is compared against filesize / 1024; with the default of 500 the threshold is
        // about 0.488 in the units getDirSize returns.
        if (FileUtil.getDirSize(target) > filesize / 1024) {
            fos = new FileOutputStream(target);
            bm.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed activity results send no reply, so the page's callback is never
        // called for them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CameraChooseDialog.IMAGE_CODE) {

                @SuppressWarnings("unchecked")
                ArrayList<String> mSelectPath = (ArrayList<String>) data.getStringArrayListExtra("select_result");
                JSONArray jsonArray = new JSONArray();
                // Each picture is scaled by getSmallBitmap and written as a copy with the same
                // name into the album directory. A picture whose step throws is skipped silently
                // and left out of the upload.
                for (String p : mSelectPath) {
                    try {
                        File f = new File(p);
                        Bitmap bm = PictureUtil.getSmallBitmap(p);
                        File smallimg = new File(PictureUtil.getAlbumDir(), f.getName());
                        compressUnderLimit(bm, smallimg);
                        // The prefix added here must match the one jsonarraytoupload removes, or
                        // the paths given to upload will keep it.
                        jsonArray.put("content://com.eldero.android" + smallimg.getAbsolutePath());
                    } catch (Exception e) {
                    }
                }
                jsonarraytoupload(jsonArray,"0");
            } else if (requestCode == CameraChooseDialog.CAPTURE_CODE) {
                // mTmpFile is the dialog's static capture target; the photo is compressed in place
                // over the original. Its path is added even when compression throws, in which case
                // the uncompressed file is uploaded.
                if (CameraChooseDialog.mTmpFile != null) {
                    JSONArray jsonArray = new JSONArray();
                    try {
                        Bitmap bm = PictureUtil.getSmallBitmap(CameraChooseDialog.mTmpFile.getAbsolutePath());
                        compressUnderLimit(bm, CameraChooseDialog.mTmpFile);
                    } catch (Exception e) {
                    }
                    jsonArray.put("content://com.eldero.android" + CameraChooseDialog.mTmpFile.getAbsolutePath());
                    jsonarraytoupload(jsonArray,"0");
                }
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_IMAGE_CODE) {


                @SuppressWarnings("unchecked")
                ArrayList<String> mSelectPath = (ArrayList<String>) data.getStringArrayListExtra("select_result");
                JSONArray jsonArray = new JSONArray();
                for (String p : mSelectPath) {
                    try {
                        File f = new File(p);
                        Bitmap bm = PictureUtil.getSmallBitmap(p);
                        File smallimg = new File(PictureUtil.getAlbumDir(), f.getName());
                        compressUnderLimit(bm, smallimg);
                        jsonArray.put("content://com.eldero.android" + smallimg.getAbsolutePath());
                    } catch (Exception e) {
                    }
                }
                // Same as the single-select branch, but "1" makes the task reply with the
                // picPath/videoPath object.
                jsonarraytoupload(jsonArray,"1");
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_CAPTURE_CODE) {
                if (VideoAndPicChooseDialog.mTmpFile!= null) {
                    JSONArray jsonArray = new JSONArray();
                    try {
                        Bitmap bm = PictureUtil.getSmallBitmap(VideoAndPicChooseDialog.mTmpFile.getAbsolutePath());
                        compressUnderLimit(bm, VideoAndPicChooseDialog.mTmpFile);
                    } catch (Exception e) {
                    }
                    jsonArray.put("content://com.eldero.android" + VideoAndPicChooseDialog.mTmpFile.getAbsolutePath());
                    jsonarraytoupload(jsonArray,"1");
                }
            } else if (requestCode == VideoAndPicChooseDialog.MUITI_TAKE_VIDEO_CODE){
                    // A picked video is resolved from its URI to a File and returned directly,
                    // with no compression or upload.
                    Uri originalUri = data.getData();        //获得视频的uri
                    file = null;
                    if (originalUri != null) {
                        file = FileUtil.changeTheUri2File(cordova.getActivity(),originalUri);
                    }
                    videoFile = file;
                    if (file == null) {
                        callbackContext.error("视频获取失败");
                        return;
                    }
            try {
                // picPath is emptied so a path from an earlier picture reply does not travel with
                // the video.
                muijsonobject.put("picPath", "");
                muijsonobject.put("videoPath", file.getAbsolutePath());

            } catch (Exception e) {
            }
            callbackContext.success(muijsonobject);
            }
        }
    }
}

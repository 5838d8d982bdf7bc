/*
 * Measures the app's storage directory on a background thread and deletes its cache folders in an
 * AsyncTask, reporting both results to the Handler given at construction. The size arrives as
 * what=1 with a formatted string in obj, and a finished clear arrives as what=789. Both paths send
 * to the same handler field, which the no-argument constructor leaves unset.
 */
package com.eldero.android.product.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.xutils.x;

public class SettingBlf {
    /**
     * Target of every result message; set only by the one-argument constructor.
     */
    private Handler handler;

    public SettingBlf(Handler handler) {
        this.handler = handler;
    }

    public SettingBlf() {

    }

    /**
     * 计算应用缓存大小
     */
    public void initCacheSize() {
        // Runs off the main thread because walking the directory tree can be slow; the result
        // returns to the caller through the handler.
        new Thread() {
            @Override
            public void run() {
                DecimalFormat df = new DecimalFormat("#,##0.00");
                String strSize_New;
                File file = new File(Constant.SYSTEM_SDCARDPATH);
                // 拿到所有的子文件，并依次计算子文件的大小
                if (!file.exists()) {
                    // Creates the directory when it is absent, so getDirSize always receives an
                    // existing folder.
                    file.mkdirs();
                }
                double fileSize = FileUtil.getDirSize(file);
                // The size is treated as megabytes. For example, 2.5 gives "2.50MB", 0.5 gives
                // 0.5*1024 = "512.00KB", and exactly 0 gives an empty string. Values of a thousand
                // or more get grouping commas, as in "1,234.50MB".
                if (fileSize >= 1) {
                    strSize_New = df.format(fileSize) + "MB";
                } else if (fileSize != 0) {
                    strSize_New = df.format(fileSize * 1024) + "KB";
                } else {
                    strSize_New = "";
                }
                Message msg = new Message();
                msg.obj = strSize_New;
                msg.what = 1;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * 异步清理缓存
     */
    public class ClearCache extends AsyncTask<String, Integer, String> {

        /**
         * ClearCache is an inner class, so it posts to the enclosing SettingBlf's handler. Each
         * folder is deleted in turn, then the image caches are cleared; once every step returns,
         * the result is "success".
         */
        @Override
        protected String doInBackground(String... arg0) {
            FileUtil.delFile(Constant.SYSTEM_SPLASHPATH); // 启动图
            FileUtil.delFile(Constant.SYSTEM_INFOPICPATH); // 资讯图片
            FileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH); // 下载包
            FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH); // 网页文件
            FileUtil.delFile(Constant.APP_UPDATEPATH); // 更新包

            ImageLoadUtil.clearImageCache();
            // 缓存信息
            x.image().clearCacheFiles();

            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; what=789 tells the handler that
            // clearing has finished.
            if ("success".equals(result)) {
                Message message = new Message();
                message.what = 789;
                handler.sendMessage(message);
            }
            super.onPostExecute(result);
        }

    }
}

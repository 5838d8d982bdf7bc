/*
 * Shows a WebView page picked by the "type" extra, either a local asset page or a remote mailbox
 * page, and lets HTML file inputs upload attachments. When the page asks for a file, a chooser
 * offers the system content picker and a camera capture into a DCIM subfolder. onActivityResult
 * then passes the picked or captured Uri back to the page. mUploadMessage holds the waiting
 * callback between those two steps. mCameraFilePath and filename are set by takePhoto and cleared
 * once a photo is delivered. ActivityRecorder.record is called with this activity each time it
 * stops.
 */
package com.eldero.android.base.opnionwebview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.h;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.platform.config.ActivityRecorder;
import com.eldero.android.application.util.AppLog;
import com.eldero.gtzyb.jmportal.activity.R;

import java.io.File;
import java.io.FileNotFoundException;

public class OpnionWebView extends h {
    private TextView title;
    private WebView webview;
    /**
     * While this is non-null, a file request is waiting, and openFileChooser ignores new requests
     * until onActivityResult passes a value and clears it.
     */
    ValueCallback mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int TAKEPHOTO_RESULTCODE = 2;
    private String mCameraFilePath = "";
    private String filename = "";

    /**
     * The given intents become extra entries in a chooser titled "附件上传"; the caller adds the main
     * target through EXTRA_INTENT.
     */
    final Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "附件上传");
        return chooser;
    }

    @SuppressLint("NewApi")
    private void findView() {
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);

        webview.getSettings().setDisplayZoomControls(false);
        webview.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    // 文件系统选图片
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    // 系统拍照
                    Intent k = takePhoto();
                    Intent chooser = createChooserIntent(k);
                    chooser.putExtra(Intent.EXTRA_INTENT, i);
                    startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
                }
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }
        });

        title = (TextView) findViewById(R.id.textView1);
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title.setText(getIntent().getStringExtra("title"));
        // The default is 1. For example, type 22 loads about_jbxx1.html, and any value not listed
        // loads no page.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            webview.loadUrl("file:///android_asset/about_wyjy.html");
        } else if (type == 2) {
            webview.loadUrl("file:///android_asset/about_jbxx.html");
        } else if (type == 22) {
            webview.loadUrl("file:///android_asset/about_jbxx1.html");
        } else if (type == 3) {
            webview.loadUrl("http://mailbox.portal.example/mail/report/index.do");
        } else if (type == 4) {
            webview.loadUrl("http://mailbox.portal.example/mail/land/index.do");
        } else if (type == 44) {
            webview.loadUrl("http://mailbox.portal.example/mail/mineral/index.do");
        }
    }

    /**
     * The first decode reads only the image size. The longer side is then compared with the
     * matching screen side to choose inSampleSize. For example, a 4000x3000 photo on a screen 1080
     * wide gives 4000 / 1080 = 3 by integer division, and the second decode builds the reduced
     * bitmap.
     */
    public Bitmap getScaleBitmap(Context context, String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        int bmpWidth = opt.outWidth;
        int bmpHeight = opt.outHeight;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // A value of 1 keeps full size, which is used when the image already fits on the screen.
        opt.inSampleSize = 1;
        // 根据屏大小和图片大小计算出缩放比例
        if (bmpWidth > bmpHeight) {
            // 缩放比,用高或宽其中较大的一个数据进行计算
            if (bmpWidth > screenWidth)
                opt.inSampleSize = bmpWidth / screenWidth;
        } else {
            // Portrait or square images are compared by height with the screen height.
            if (bmpHeight > screenHeight)
                opt.inSampleSize = bmpHeight / screenHeight;

        }
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            AppLog.log("-----------------");
            if (null == mUploadMessage)
                return;
            // The result is null when the intent is missing, the user cancelled, or there was no
            // data Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            AppLog.log("附件->" + result);
            // 拍照选图片
            if (result == null && resultCode == -1 && !"".equals(mCameraFilePath)) {

                // A null result with RESULT_OK (-1) and a stored path means the camera wrote its
                // photo to mCameraFilePath. The photo is copied into the media store, and a
                // failure here is only printed.
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), mCameraFilePath, filename, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the new photo file so that it shows up in
                // gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mCameraFilePath)));
                Uri uri = Uri.fromFile(new File(mCameraFilePath)) == null ? null : Uri.fromFile(new File(mCameraFilePath));
                AppLog.log("图片->" + result);
                mUploadMessage.onReceiveValue(uri);
                // Clearing the callback and the camera path lets the next file request through the
                // null check in openFileChooser.
                mUploadMessage = null;
                mCameraFilePath = "";
                filename = "";
                return;
            }

            // A null result is also passed on, and the callback is then cleared so that later
            // uploads can start.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinionwebview);
        findView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityRecorder.record(this);
    }

    /**
     * Builds a camera intent that saves into DCIM/gt-browser-photos, creating that folder if it is
     * missing. The file is named after the current time in milliseconds with ".jpg" added. As a
     * side effect, filename and mCameraFilePath are replaced.
     */
    public Intent takePhoto() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extra.title", "TakePhoto");

        intent.putExtra("mime_type", "image/jpg");
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(path.getAbsolutePath() + File.separator + "gt-browser-photos");
        if (!dir.exists())
            dir.mkdirs();
        filename = System.currentTimeMillis() + ".jpg";
        mCameraFilePath = dir.getAbsolutePath() + File.separator + filename;
        AppLog.log("系统浏览器图片名字->" + mCameraFilePath);
        // With EXTRA_OUTPUT the camera saves the image to that file rather than returning it,
        // which is why onActivityResult treats a null result Uri as a captured photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return intent;
    }

}

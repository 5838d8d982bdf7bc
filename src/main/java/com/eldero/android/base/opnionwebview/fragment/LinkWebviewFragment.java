/*
 * Hosts a WebView in a fragment that loads a fixed page and answers the page's file-upload
 * requests. When the page asks for a file, the chrome client stores the WebView callback in
 * mUploadMessage and starts a chooser offering a content picker plus a camera capture. Building
 * the camera intent also sets mCameraFilePath and filename. The result arrives in
 * onActivityResult, which passes either the picked URI or the captured photo's file URI to the
 * stored callback and then clears it. onCreateView must set root before onActivityCreated looks up
 * the WebView.
 */
package com.eldero.android.base.opnionwebview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.common.util.ActivityRecorder;
import com.eldero.android.application.util.AppLog;
import com.eldero.gtzyb.jmportal.activity.R;

import java.io.File;
import java.io.FileNotFoundException;

@SuppressLint("ValidFragment")
public class LinkWebviewFragment extends Fragment{
	/**
	 * Pending upload callback. While it is non-null a chooser is open, and new requests are
	 * ignored until onActivityResult delivers a value and resets it.
	 */
	ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;
	private final static int TAKEPHOTO_RESULTCODE = 2;
	private View root;
	private int tabpos = 0;

	private WebView webview;
	private WebSettings websetting;
	/**
	 * Path the camera intent writes to. An empty string means no capture is pending.
	 */
	private String mCameraFilePath = "";
	private String filename = "";

	public LinkWebviewFragment() {
	}

	/**
	 * tabpos picks the URL branch in onActivityCreated; values other than 0 or 1 load nothing.
	 */
	public LinkWebviewFragment(int tabpos) {
		this.tabpos = tabpos;
	}

	/**
	 * Wraps the given intents as extra options in a system chooser titled for attachment upload.
	 * The caller adds the main EXTRA_INTENT.
	 */
	final Intent createChooserIntent(Intent... intents) {
		final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "附件上传");
		return chooser;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webview=(WebView) root.findViewById(R.id.webview);
        websetting = webview.getSettings();
        websetting.setJavaScriptEnabled(true);// 支持javaScript脚本
        websetting.setUseWideViewPort(true);// 设置加载进来的页面自适应手机屏幕
        websetting.setLoadWithOverviewMode(true);// 以概览模式加载页面
        websetting.setSupportZoom(true);// 支持缩放  
        websetting.setBuiltInZoomControls(true);// 内置缩放控制
        // All three openFileChooser overloads lead into the two-argument form.
        webview.setWebChromeClient(new WebChromeClient(){
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				openFileChooser(uploadFile,"");
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadFile,String acceptType) {
				// Only one upload runs at a time. A second call while one is pending is dropped,
				// and its callback never gets a value.
				if (mUploadMessage == null) {
					mUploadMessage = uploadFile;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("*/*");
					// A new camera path and filename are chosen on every launch, even if the user
					// then picks a file instead.
					Intent chooserIntent = createChooserIntent(takePhoto());
					chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
					// Started from the host activity with the request code that onActivityResult
					// checks.
					getActivity().startActivityForResult(chooserIntent,LinkWebviewFragment.FILECHOOSER_RESULTCODE);
				}
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile,String acceptType, String capture) {
				openFileChooser(uploadFile, acceptType);
			}
		});
        if(tabpos==0){
        	webview.loadUrl("http://mail.example/mail/mineral/index.do");
        }else if(tabpos==1){
    		webview.loadUrl("http://mail.example/mail/mineral/index.do");
        }
    }
    
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,final Intent intent) {
		AppLog.log("子fragment回调");
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}
			// A cancelled or data-less result gives null. For example, RESULT_CANCELED leads to
			// null, which is passed on at the end of this method.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null: intent.getData();
			// 未选择文件时，回传拍照得到的图片
			if (result == null && resultCode == Activity.RESULT_OK) {
				if (Activity.RESULT_OK == resultCode && !"".equals(mCameraFilePath)) {
					try {
						// Copies the capture into the media store. If the file is missing, the
						// error is only printed and the file URI is still sent.
						MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mCameraFilePath, filename, null);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Asks the media scanner to index the saved file.
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +mCameraFilePath)));
					Uri uri = Uri.fromFile(new File(mCameraFilePath)) == null ? null : Uri.fromFile(new File(mCameraFilePath));
					AppLog.log("图片->"+result);
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
					mCameraFilePath = "";
					filename = "";
					return;
				}
			}
			// Reached for picked files and cancellations. Clearing the callback lets the next
			// request through.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.linkwebview_fragment, container, false);
		return root;
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityRecorder.record(this.getActivity());
	}

	/**
	 * Builds an image-capture intent whose output goes to DCIM/gt-browser-photos, creating that
	 * directory if needed.
	 */
	public Intent takePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra("android.intent.extra.title", "TakePhoto");
		cameraIntent.putExtra("mime_type", "image/jpg");
		File sdCardFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File mediaStorageDir = new File(sdCardFile.getAbsolutePath() + File.separator + "gt-browser-photos");
		mediaStorageDir.mkdirs();
		// A millisecond timestamp keeps file names distinct unless two captures start in the same
		// millisecond.
		filename = System.currentTimeMillis() + ".jpg";
		mCameraFilePath = mediaStorageDir.getAbsolutePath() + File.separator + filename;
		File tff_pic = new File(mCameraFilePath);
		Uri pic_uri = Uri.fromFile(tff_pic);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pic_uri);
		return cameraIntent;
	}
}

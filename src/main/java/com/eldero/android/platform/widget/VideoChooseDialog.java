/*
 * Shows a bottom sheet for getting a video into a Cordova plugin, either by recording one with the
 * camera app or by picking an existing one through the system chooser. onCreate inflates the
 * layout, widens the window to the display and calls initView, which binds the buttons. Each
 * button dismisses the sheet before starting its activity through the Cordova interface. The
 * request code sent with it tells the plugin which path produced the result.
 */
package com.eldero.android.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.platform.utils.OpenUtil;
import com.eldero.platform.R;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class VideoChooseDialog extends AlertDialog {

	private TextView takevideoTxt;
	private TextView choosevideoTxt;
	private TextView cancleTxt;
	private OpenUtil openUtil;
	private Context context;
	/**
	 * Of these request codes, the listeners in this dialog send only TAKE_VIDEO_CODE and
	 * VIDEO_CODE.
	 */
	public static int IMAGE_CODE = 0;
	public static int CAPTURE_CODE = 1;
	public static int VIDEO_CODE = 2;
	public static int TAKE_VIDEO_CODE = 3;
	public static int AUDIO_CODE = 4;
	public static int TAKE_AUDIO_CODE = 5;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;
	public static File mTmpFile;

	public VideoChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public VideoChooseDialog(Context context,CordovaPlugin cordovaPlugin,CordovaInterface cordova) {
		super(context);
		this.context = context;
		this.cordovaPlugin=cordovaPlugin;
		this.cordova=cordova;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_video_dialog);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation);
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		initView();
	}

	public void initView() {
		// The context must be an Activity, or this cast throws ClassCastException when the dialog
		// is created.
		openUtil = new OpenUtil((Activity) context);
		takevideoTxt = (TextView) findViewById(R.id.takevideo);
		choosevideoTxt = (TextView) findViewById(R.id.choosevideo);
		cancleTxt = (TextView) findViewById(R.id.cancle);
		takevideoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 1 requests high quality; the duration limit below counts seconds, so
				// recording is capped at 15 seconds.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011); // specify
																				// the
																				// size
																				// limit
																				// for
																				// the
																				// video
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); // specify
																		// the
																		// duration
																		// limit
																		// for
																		// the
																		// video
				cordova.startActivityForResult(cordovaPlugin, intent, TAKE_VIDEO_CODE);
			}
		});
		choosevideoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
				taketv.setType("video/*");
				Intent wrapperIntent = Intent.createChooser(taketv, null);
				cordova.startActivityForResult(cordovaPlugin, wrapperIntent, VIDEO_CODE);
			}
		});
		// Cancel only closes the sheet; no activity is started and no result reaches the plugin.
		cancleTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}

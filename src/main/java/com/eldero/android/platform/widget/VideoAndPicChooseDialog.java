/*
 * Shows a bottom sheet offering three ways to supply media to a Cordova plugin: record a video,
 * take a photo, or pick images on the album screen. onCreate inflates the layout, stretches the
 * window to the display width and then wires the buttons in initView. Each choice first dismisses
 * the sheet, then launches an activity through the Cordova interface with its own request code, so
 * the plugin's result callback can tell the three apart. A photo is written to a temporary file
 * whose path is kept in a static field.
 */
package com.eldero.android.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.platform.R;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class VideoAndPicChooseDialog extends AlertDialog {
	
	private TextView takevideoTxt;
	private TextView takephotoTxt;
	private TextView albumTxt;
	private TextView cancleTxt;
	private Context context;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;
	/**
	 * Request codes returned with the activity result; they must stay distinct so the receiving
	 * plugin can route the album, photo and video cases.
	 */
	public static int MUITI_IMAGE_CODE = 11;
	public static int MUITI_CAPTURE_CODE = 22;
    public static int MUITI_TAKE_VIDEO_CODE = 33;
	/**
	 * Static, so the photo's destination outlives this dialog instance; it is replaced on each
	 * photo tap that finds a camera app.
	 */
	public static File mTmpFile;
	
	public VideoAndPicChooseDialog(Context context,CordovaPlugin cordovaPlugin,CordovaInterface cordova) {
		super(context);
		this.context = context;
		this.cordovaPlugin=cordovaPlugin;
		this.cordova=cordova;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_videoandpic_dialog);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation);
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full display width makes the bottom-anchored sheet span the screen from edge to edge.
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		// Must follow setContentView, since initView looks up its views in the inflated layout.
		initView();
	}
	
	public void initView() {	
		takevideoTxt=(TextView) findViewById(R.id.takevideo);
		takephotoTxt=(TextView) findViewById(R.id.takephoto);
		albumTxt=(TextView) findViewById(R.id.album);
		cancleTxt = (TextView) findViewById(R.id.cancle);
		
		takevideoTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  
				// Quality 1 asks for high quality, and the duration limit counts seconds, so
				// recording stops after 15 seconds.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);	
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011); // specify the size limit for the video  
		        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); // specify the duration limit for the video  
				cordova.startActivityForResult(cordovaPlugin, intent, MUITI_TAKE_VIDEO_CODE);
			}
		});
		takephotoTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				// 设置系统相机拍照后的输出路径
				// 创建临时文件
				if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
					mTmpFile = FileUtil.createTmpFile(context);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mTmpFile));
					cordova.startActivityForResult(cordovaPlugin, cameraIntent, MUITI_CAPTURE_CODE);
				} else {
					Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
				}
			}
		});
		albumTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent intent=new Intent(context,MultImageSelectActivity.class);
				cordova.startActivityForResult(cordovaPlugin, intent, MUITI_IMAGE_CODE);
			}
		});
		cancleTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}

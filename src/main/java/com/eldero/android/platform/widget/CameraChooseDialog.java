/*
 * Bottom-anchored dialog with three choices: take a photo, pick from the album, or cancel. Each
 * choice first dismisses the dialog. The photo and album choices then start an activity through
 * the Cordova interface, so the result goes back to the given plugin tagged with CAPTURE_CODE or
 * IMAGE_CODE. The camera path writes into a temp file kept in the static mTmpFile, which the
 * result handler reads after the camera returns.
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

public class CameraChooseDialog extends AlertDialog {

	private TextView takephotoTxt, albumTxt, cancleTxt;
	private Context context;
    /**
     * Static, so it outlives the dialog and code handling the CAPTURE_CODE result can find the
     * photo. Each camera launch replaces it with a new temp file.
     */
    public static File mTmpFile;
	/**
	 * Request code for the album picker; it differs from CAPTURE_CODE so the plugin's result
	 * callback can tell the two flows apart.
	 */
	public static int IMAGE_CODE = 0X001;
	private CordovaInterface cordova;
	private CordovaPlugin cordovaPlugin;
	public static int CAPTURE_CODE = 0X002;
	
	/**
	 * Leaves cordova and cordovaPlugin unset, so the photo and album choices need the
	 * three-argument constructor.
	 */
	public CameraChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	public CameraChooseDialog(Context context,CordovaPlugin cordovaPlugin,CordovaInterface cordova) {
		super(context);
		this.context=context;
		this.cordovaPlugin=cordovaPlugin;
		this.cordova=cordova;
	}

    protected void  onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.choose_picture_dialog);
    	setCanceledOnTouchOutside(true);
    	Window window = this.getWindow();
    	window.setGravity(Gravity.BOTTOM);  
    	window.setWindowAnimations(R.style.DialogAnimation);
    	WindowManager m = window.getWindowManager();  
    	Display d = m.getDefaultDisplay();
    	WindowManager.LayoutParams p = window.getAttributes(); 
    	// Full display width together with BOTTOM gravity makes the dialog span the screen edge to
    	// edge at the bottom.
    	p.width = d.getWidth();
    	window.setAttributes(p);  
    	// Must run after setContentView, because findViewById only finds views once the layout is
    	// set.
    	initView();
    }
    
    public void initView()
    {
    	takephotoTxt=(TextView) findViewById(R.id.takephoto);
    	albumTxt=(TextView) findViewById(R.id.album);
    	cancleTxt=(TextView) findViewById(R.id.cancle);
    	takephotoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				//启动摄像头
				 Intent cameraIntent = new Intent(
			                MediaStore.ACTION_IMAGE_CAPTURE, null);
			        // resolveActivity returns null when no app handles image capture; then only a
			        // toast is shown and no temp file is created.
			        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
			            mTmpFile = FileUtil.createTmpFile(context);
			            // EXTRA_OUTPUT makes the camera app write the full image into mTmpFile
			            // instead of returning it in the result intent.
			            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
			                    Uri.fromFile(mTmpFile));
			            cordova.startActivityForResult(cordovaPlugin, cameraIntent, CAPTURE_CODE);
			        } else {
			            Toast.makeText(context, R.string.msg_no_camera,
			                    Toast.LENGTH_SHORT).show();
			        }
			}
		});
    	albumTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 dismiss();
				 Intent intent = new Intent(context,MultImageSelectActivity.class);
				 cordova.startActivityForResult(cordovaPlugin, intent, IMAGE_CODE);
			}
		});
    	cancleTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
}

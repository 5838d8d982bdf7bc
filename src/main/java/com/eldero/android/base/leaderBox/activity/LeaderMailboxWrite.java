/*
 * Composes a new mailbox letter with title, name, e-mail, phone and content fields, a public-flag
 * choice, and optional image and audio attachments. onCreate stores the activity in the static
 * instance field and reads the user id from the "user" preferences and the group id from the
 * intent. It then creates a WriteHandler and attaches a listener to each control. onActivityResult
 * handles image, photo and audio results: it sets imageFile or audioFile and reveals the
 * attachment area. isValidPhone and isValidEmail are package-level checks on the phone and e-mail
 * inputs.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.fact.util.RequestCodes;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.FileUtil;
import com.eldero.util.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写信内容页
 */
@SuppressLint("SdCardPath")
public class LeaderMailboxWrite extends BaseActivity{

	/**
	 * Refers to the most recently created screen; it is set in onCreate, and nothing in this class
	 * clears it.
	 */
	public static LeaderMailboxWrite instance = null;
	public Button topBackButton;
	private Button submitButton;
	Button publicButtonOne,publicButtonTwo;
	EditText titleInput, nameInput, mailInput, phoneInput, contentInput;
	private RelativeLayout imageUploadLayout, voiceUploadLayout;
	TextView textNumber;
	LinearLayout uploadFileLayout;
	ImageView pictureView, audioView;
	String userId,groupId;
	Handler handler;
	private String remark = "";
	/**
	 * Starts as "1"; each of the two public buttons has its own listener.
	 */
	String publicFlag = "1";
	String imagePath, audioPath,uploadId,sendType,fileType;
	StringBuffer textBuffer = new StringBuffer();
	ProgressDialog progressDialog;
	/**
	 * Both attachment files stay null until a matching result arrives in onActivityResult.
	 */
	File imageFile = null;
	File audioFile = null;
	
	/** 实例化组件 */
	private void initViews(){
		SharedPreferences usersp = getSharedPreferences("user",Context.MODE_PRIVATE);
		userId = usersp.getString("userId", "");
		topBackButton = (Button)findViewById(R.id.top_back_btn);
		submitButton = (Button)findViewById(R.id.top_submit_btn);
		publicButtonOne = (Button)findViewById(R.id.gongkai_btn1);
		publicButtonTwo = (Button)findViewById(R.id.gongkai_btn2);
		titleInput = (EditText)findViewById(R.id.et_biaoti);
		nameInput = (EditText)findViewById(R.id.et_name);
		mailInput = (EditText)findViewById(R.id.et_mail);
		phoneInput = (EditText)findViewById(R.id.et_phone);
		contentInput = (EditText)findViewById(R.id.et_content);
		imageUploadLayout = (RelativeLayout)findViewById(R.id.image_up_rl);
		voiceUploadLayout = (RelativeLayout)findViewById(R.id.voice_up_rl);
		textNumber = (TextView)findViewById(R.id.text_num);
		uploadFileLayout = (LinearLayout)findViewById(R.id.upfile_linear);
		pictureView = (ImageView)findViewById(R.id.picture);
		audioView = (ImageView)findViewById(R.id.audio);
	}
	
	/**
	 * 验证手机号是否合法
	 * @param phoneNum
	 * @return 合法返回true，非法返回false
	 */
	final boolean isValidPhone(String phoneNum){
		// phoneNum must not be null, because length() is called on it directly.
		boolean flag = true;
		// Valid means exactly 11 characters starting with 13 to 19. For example, 13812345678
		// passes and 12012345678 fails.
		if (phoneNum.length() != 11) {
			flag = false;
		} else {
			// The length is already known to be 11 here, so taking the first two characters cannot
			// fail.
			String key = (String)phoneNum.subSequence(0, 2);
			if (key.matches("1[3-9]")) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * 用于处理数据
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		groupId = getIntent().getStringExtra("groupId");
		handler = new WriteHandler(this);
	}
	
	/**
	 * 验证邮箱是否合法
	 * @param mail
	 * @return 合法返回true，非法返回false
	 */
	final boolean isValidEmail(String mail){
		if (mail.matches("\\w+@[\\w-]+\\.\\w+")) {
			return true;
		}else{
			return false;
		}
	}
	
	/** 设置监听事件 */
	private void setListeners(){
		topBackButton.setOnClickListener(new WriteBackClickListener(this));
		publicButtonOne.setOnClickListener(new WritePublicOneClickListener(this));
		publicButtonTwo.setOnClickListener(new WritePublicTwoClickListener(this));
		imageUploadLayout.setOnClickListener(new WriteImageClickListener(this));
		voiceUploadLayout.setOnClickListener(new WriteVoiceClickListener(this));
		submitButton.setOnClickListener(new WriteSubmitClickListener(this));
		contentInput.addTextChangedListener(new WriteTextWatcher(this));
		pictureView.setOnLongClickListener(new WriteImageLongClickListener(this));
		audioView.setOnLongClickListener(new WriteAudioLongClickListener(this));

	}
	


	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// Each block checks its own request code and then for a null Intent, Uri or Bundle; if
			// any of them is null, that block does nothing.
			if (requestCode == RequestCodes.PICK_IMAGE) {
				if (data != null) {
					Uri uri = data.getData();
					if(uri != null){
					imageFile = FileUtil.getFile(this, uri);
					/** 获取图片的URL */
					String url = "file://" + imageFile.getPath();
					ImageLoader.display(url, pictureView, new WriteImageLoadCallback(this));
					uploadFileLayout.setVisibility(View.VISIBLE);
					pictureView.setVisibility(View.VISIBLE);
					}
				} 
			}
			
			if (requestCode == RequestCodes.TAKE_PHOTO) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if(bundle != null){
					Bitmap bitmap = (Bitmap)bundle.get("data");
					// The bitmap from the "data" extra is written as a JPEG at quality 100 to one
					// fixed path, so each new photo replaces the previous one.
					File file=new File("/mnt/sdcard/Camera/");
					if (!file.exists()) {
						file.mkdirs();
					}
					FileOutputStream fos = null;
						try {
							 fos = new FileOutputStream("/mnt/sdcard/Camera/pic.jpg");
							if (null != fos) {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// Returning here skips setting imageFile and the preview; the finally
							// block still runs before the method exits.
							return;
						}finally{
							try {
								if (fos != null) {
									fos.flush();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// imageFile is assigned only after the output file could be opened.
						imageFile = new File("/mnt/sdcard/Camera/pic.jpg");
						pictureView.setImageBitmap(bitmap);
					uploadFileLayout.setVisibility(View.VISIBLE);
					pictureView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			
			
			if (requestCode == RequestCodes.PICK_AUDIO) {
				if (data != null) {
				Uri uri=data.getData();
				if(uri != null){
					String path=uri.toString();
					// The chosen audio is always copied to this one fixed file, which replaces any
					// earlier attachment.
					audioFile = new File("/mnt/sdcard/download/1.mp3");
					// For file URIs that contain "sound_recorder", the text after that token is
					// URI-decoded and appended to the fixed recorder directory. For example,
					// ".../sound_recorder/rec%201.mp3" gives s[1] = "/rec 1.mp3". If the token
					// appears more than once, only the text up to its second occurrence is used.
					if(path.startsWith("file") && path.contains("sound_recorder")){
						String [] s=path.split("sound_recorder");
						s[1]=Uri.decode(s[1]);
						  File fromFile = new File("/mnt/sdcard/MIUI/sound_recorder" + s[1]);
						  FileUtil.copyFile(fromFile, audioFile);
				    }else{
				     // Any other URI is resolved to a File by FileUtil.getFile and copied to the
				     // same target.
				     File fromFile = FileUtil.getFile(this, uri);
				     FileUtil.copyFile(fromFile, audioFile);
				    }
					uploadFileLayout.setVisibility(View.VISIBLE);
					audioView.setVisibility(View.VISIBLE);
				}
				}
			}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailboxwrite);
		// The field is assigned right after the layout is set, before the views are looked up.
		instance = this;
		initViews();
		initHandler();
		setListeners();
	
	}

	
}

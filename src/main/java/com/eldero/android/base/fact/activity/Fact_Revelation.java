/*
 * Collects a report made of free text, an optional contact string, a category tab and attached
 * media files, then uploads it. onCreate finds the views, attaches listeners and builds the
 * loader, then reads the launching intent for the category list, any preselected files and an
 * upType that decides which previews show. The three pop menus launch camera or picker activities,
 * and onActivityResult adds each returned file to fileList and disables conflicting attach
 * buttons. Submit checks the input and passes everything to an UploadTask built around the
 * FactLoader, which was created with this activity's handler. sortId, sortName and sending are
 * static, so every instance shares them.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.fact.data.FactLoader;
import com.eldero.android.base.fact.data.SortItem;
import com.eldero.android.base.fact.data.UploadTask;
import com.eldero.android.base.fact.util.BitmapOptionsUtil;
import com.eldero.android.base.fact.util.FactPopupWindow;
import com.eldero.android.base.fact.util.RequestCodes;
import com.eldero.android.base.user.model.UserAccountManager;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.ActivityHelper;
import com.eldero.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for every button and menu entry, so onClick routes by view id.
 */
public class Fact_Revelation extends BaseActivity implements View.OnClickListener {

    /**
     * Category items read from the intent. They are cast to SortItem wherever they are used.
     */
    private ArrayList sortList = new ArrayList();
    /**
     * Static, so it outlives this instance. It is only set when the first category has a non-empty
     * id; otherwise the previous value stays (0 if never set).
     */
    public static int sortId;
    public static String sortName;
    private TextView titleText, locationName;
    private Button backBtn, submitBtn;
    private Button imgUpBtn, videoUpBtn, settingButton;
    ImageView revelationUpImg, revelationUpVideo,
            revelationUpAudio, imgView, videoView, audioView;
    private ImageView locationImg;
    private CheckBox agreeBox;
    private RelativeLayout audioPopView, picPopView, videoPopView,
            topBar;
    RelativeLayout upfileLayout;
    /**
     * tempFile holds the file from the latest activity result and is overwritten on each one.
     * fileArray is built from fileList on submit.
     */
    private File tempFile, fileArray[];
    private Bitmap picBitmap;
    private String sortIdText, userId;//分类ID文本，用户ID
    private TextView picSystemBtn, picLocationBtn,
            videoSystemBtn, videoLocationBtn, audioSystemBtn;
    private UserInfo userInfo;
    private UserAccountManager userManager;
    /**
     * Starts as the intent's extra, then is overwritten by the three attach buttons in onClick.
     */
    private String upType;
    ProgressDialog progressDialog;
    EditText contentEdit;
    private EditText contactEdit;
    TextView textCounter;
    private RadioGroup typeGroup;//分类
    private FactLoader loader;
    private Handler handler;
    private FactPopupWindow popup;
    /**
     * Files to upload, in the order they were added. handleIntent may seed it from the intent, and
     * each media result appends one entry. Nothing shown removes entries.
     */
    ArrayList fileList = new ArrayList();
    /**
     * Static flag, reset to false each time handleIntent runs.
     */
    public static boolean sending = false;
    private boolean locationToggled = false;
    /**
     * Sent unchanged as the report type. The shown code never assigns another value.
     */
    String revelationType = "1";

    /**
     * The loader fills the radio group with one tab per category; changes in the checked tab then
     * reach TabCheckListener. It needs loader, which initListeners creates.
     */
    private void initTabs(ArrayList list) {
        loader.addSortTabs(typeGroup,
                this, list);
        typeGroup
                .setOnCheckedChangeListener(new TabCheckListener(this));
    }

    /**
     * Binds every view field, so it must run before initListeners and handleIntent, which
     * dereference them.
     */
    public void initViews() {

        locationImg = (ImageView) findViewById(R.id.location_img);
        locationName = (TextView) findViewById(R.id.location_name);
        textCounter = (TextView) findViewById(R.id.text_num);
        contentEdit = (EditText) findViewById(R.id.revelation_text);
        // Multi-line, wrapping input for the report body rather than one horizontally scrolling
        // line.
        contentEdit.setSingleLine(false);
        contentEdit.setHorizontallyScrolling(false);
        // The back, submit, setting and title views are looked up inside the top bar layout, not
        // the whole window.
        topBar = (RelativeLayout) findViewById(R.id.ask_rl);

        backBtn = (Button) topBar.findViewById(R.id.top_back_btn);
        backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        imgUpBtn = (Button) findViewById(R.id.img_up);
        videoUpBtn = (Button) findViewById(R.id.video_up);
        submitBtn = (Button) topBar.findViewById(R.id.top_submit_btn);
        submitBtn.setVisibility(View.VISIBLE);
        videoView = (ImageView) findViewById(R.id.video);
        imgView = (ImageView) findViewById(R.id.img);
        audioView = (ImageView) findViewById(R.id.audio);
        upfileLayout = (RelativeLayout) findViewById(R.id.upfile);
        revelationUpImg = (ImageView) findViewById(R.id.revelation_up_img);
        revelationUpVideo = (ImageView) findViewById(R.id.revelation_up_video);
        revelationUpAudio = (ImageView) findViewById(R.id.revelation_up_audio);
        audioPopView = (RelativeLayout) findViewById(R.id.audio_popview);
        picPopView = (RelativeLayout) findViewById(R.id.pic_popview);
        videoPopView = (RelativeLayout) findViewById(R.id.video_popview);
        typeGroup = (RadioGroup) findViewById(R.id.rg_tab);
        picSystemBtn = (TextView) findViewById(R.id.pic_open_system);
        picLocationBtn = (TextView) findViewById(R.id.pic_open_location);
        videoSystemBtn = (TextView) findViewById(R.id.video_open_system);
        videoLocationBtn = (TextView) findViewById(R.id.video_open_location);
        audioSystemBtn = (TextView) findViewById(R.id.audio_open_system);
        agreeBox = (CheckBox) findViewById(R.id.cb);
        titleText = (TextView) topBar.findViewById(R.id.top_title_txt);
        contactEdit = (EditText) findViewById(R.id.fact_revelation_deit);

        titleText.setText("我要问");
        settingButton = (Button) topBar.findViewById(R.id.top_setting_btn);
        settingButton.setVisibility(View.GONE);
        userManager = new UserAccountManager(this);
        userInfo = new UserInfo();
        // The freshly built UserInfo is replaced by the manager's copy. If that is null, userId
        // stays null and is still passed to the upload.
        userInfo = userManager.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

    }

    @SuppressLint("HandlerLeak")
    public void initListeners() {

        // The loader receives this handler, so its asynchronous results come back through
        // RevelationHandler.
        handler = new RevelationHandler(this);
        loader = new FactLoader(this, handler);
        backBtn.setOnClickListener(this);

        locationImg.setOnClickListener(this);
        imgUpBtn.setOnClickListener(this);
        videoUpBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        revelationUpImg.setOnClickListener(this);
        revelationUpVideo.setOnClickListener(this);
        revelationUpAudio.setOnClickListener(this);
        picSystemBtn.setOnClickListener(this);
        picLocationBtn.setOnClickListener(this);
        videoSystemBtn.setOnClickListener(this);
        videoLocationBtn.setOnClickListener(this);
        audioSystemBtn.setOnClickListener(this);
        agreeBox.setOnCheckedChangeListener(new SoundSwitchListener(this));
        audioView.setOnLongClickListener(new AudioLongClickListener(this));
        videoView.setOnLongClickListener(new VideoLongClickListener(this));
        imgView.setOnLongClickListener(new PicLongClickListener(this));
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));

    }

    /**
     * Expects a "tragetBundle" extra holding a serializable "sortList", since both are
     * dereferenced without a null check. A "fileList" entry is optional.
     */
    public void handleIntent() {
        // Clears the shared static flag for this new screen.
        sending = false;
        Intent costIntent = getIntent();
        Bundle tragetBundle = costIntent.getBundleExtra("tragetBundle");
        sortList = (ArrayList) tragetBundle.getSerializable("sortList");
        ArrayList temp = (ArrayList) tragetBundle.getSerializable("fileList");
        if (temp != null) {
            fileList.clear();
            // Copies the entries rather than keeping the intent's list, so later appends change
            // only this activity's list.
            fileList.addAll(temp);
        }
        upType = costIntent.getStringExtra("upType");

        if ("image".equals(upType)) {
            imgUpBtn.setVisibility(View.VISIBLE);
            videoUpBtn.setVisibility(View.INVISIBLE);
        }
        if ("audio".equals(upType)) {
            imgUpBtn.setVisibility(View.INVISIBLE);
            videoUpBtn.setVisibility(View.VISIBLE);
            upfileLayout.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);

            // The "audio" mode requires at least one preselected file. The first entry is decoded
            // as the preview image using options sized by BitmapOptionsUtil.
            File picFile = (File) fileList.get(0);
            BitmapFactory.Options opts = BitmapOptionsUtil
                    .getOptions(picFile.getPath());
            picBitmap = BitmapFactory.decodeFile(picFile.getPath(),
                    opts);
            imgView.setImageBitmap(picBitmap);
        }
        if ("audiopic".equals(upType)) {
            // Audio is already attached, so the video entry is switched off to keep the two apart.
            revelationUpVideo.setClickable(false);
            upfileLayout.setVisibility(View.VISIBLE);
            audioView.setVisibility(View.VISIBLE);
            audioView
                    .setBackgroundResource(
                            R.drawable.fact_play_audio);
        }
        if ("videopic".equals(upType)) {
            // Same rule for a preselected video: the audio entry is disabled.
            revelationUpAudio.setClickable(false);
            upfileLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoView
                    .setBackgroundResource(
                            R.drawable.ffac_play_video);
        }

        if (sortList.size() > 0) {
            if (((SortItem) sortList.get(0)).getId() == null
                    || "".equals(((SortItem) sortList.get(0)).getId())) {
            } else {
                // The id must parse as an int. For example, a first item with id "12" sets sortId
                // to 12, and its name becomes sortName.
                sortId = Integer.parseInt(((SortItem) sortList.get(0)).getId());
            }
            ;
            sortName = ((SortItem) sortList.get(0)).getName();
            if (this != null) {
                // Tabs are only built when at least one category exists. An empty list leaves the
                // group empty and the static values untouched.
                initTabs(sortList);
            }
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every failure inside, including a null result intent, is caught and only printed. Views
        // made visible before the failure stay visible.
        try {
            String localTempImgDir = "/mnt/sdcard/Camera/";
            // Names a capture "pic_" plus the current time in milliseconds, so each photo gets its
            // own file in the camera directory.
            String localTempImgFileName = "pic_" + System.currentTimeMillis() + ".jpg";
            if (resultCode == RESULT_OK) {
                if (requestCode == RequestCodes.PICK_IMAGE) {
                    Uri originalUri = intent.getData(); // 获取原始图片的路径
                    if (originalUri != null) {
                        upfileLayout.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.VISIBLE);
                        // The picked content Uri is turned into a File. That File, not the Uri,
                        // goes into fileList.
                        tempFile = FileUtil
                                .uriToFile(Fact_Revelation.this,
                                        originalUri);

                        fileList.add(tempFile);
                        imgUpBtn.setVisibility(View.VISIBLE);
                        //填充显示到前台ImageView
                        BitmapFactory.Options opts = BitmapOptionsUtil
                                .getOptions(tempFile.getPath());
                        picBitmap = BitmapFactory.decodeFile(tempFile.getPath(),
                                opts);
                        imgView.setImageBitmap(picBitmap);

                        // An image rules out video, so the video entry stops reacting to clicks.
                        revelationUpVideo.setClickable(false);
                    }
                } else if (requestCode == RequestCodes.TAKE_PHOTO) {
                    // 解析返回图像
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        upfileLayout.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.VISIBLE);
                        // The camera's "data" extra is a Bitmap returned inline. It is saved to
                        // a file named by capture time at full JPEG quality, so each capture
                        // keeps its own file and adds its own list entry.
                        picBitmap = (Bitmap) bundle.get("data");
                        imgView.setImageBitmap(picBitmap);

                        // -----------------------SD卡缓存----------------------
                        tempFile = new File(localTempImgDir);
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }

                        // The stream is opened on the full path, and the directory was created
                        // just above. JPEG quality 100 keeps the thumbnail without further loss.
                        FileOutputStream fOut = null;
                        try {
                            fOut = new FileOutputStream(localTempImgDir
                                    + localTempImgFileName);
                            picBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    fOut);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // The list entry is the saved copy at that path, not the in-memory
                        // bitmap.
                        fileList.add(new File(localTempImgDir
                                + localTempImgFileName));
                        revelationUpVideo.setClickable(false);
                    }
                } else if (requestCode == RequestCodes.PICK_VIDEO && resultCode == RESULT_OK) {
                    // A picked video disables both the image and the audio entries, because video
                    // travels alone.
                    Uri originalUri = intent.getData(); // 获取原始文件的路径
                    if (originalUri != null) {
                        upfileLayout.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        tempFile = FileUtil
                                .uriToFile(Fact_Revelation.this,
                                        originalUri);
                        fileList.add(tempFile);
                        videoUpBtn.setVisibility(View.VISIBLE);
                        //以下是上传后前台页面的一些处理
                        videoView
                                .setImageResource(R.drawable.ffac_play_video);

                        revelationUpImg.setClickable(false);
                        revelationUpAudio.setClickable(false);
                    }
                } else if (requestCode == RequestCodes.RECORD_VIDEO && resultCode == RESULT_OK) {
                    // Recorded video gets the same preview icon and the same lockout as a picked
                    // one. Unlike the other branches, it does not check for a null Uri.
                    upfileLayout.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView
                            .setImageResource(R.drawable.ffac_play_video);
                    Uri originalUri = intent.getData(); // 获取原始文件的路径
                    tempFile = FileUtil
                            .uriToFile(Fact_Revelation.this,
                                    originalUri);
                    fileList.add(tempFile);
                    revelationUpImg.setClickable(false);
                    revelationUpAudio.setClickable(false);
                } else if (requestCode == RequestCodes.PICK_AUDIO && resultCode == RESULT_OK) {
                    // The Uri string is tested for the file scheme and a fixed recorder folder
                    // token to choose how to resolve it.
                    Uri originalUri = intent.getData(); // 获取原始文件的路径
                    Uri temp = originalUri;
                    String url = temp.toString();
                    System.out.println("-----url------>" + url);

                    upfileLayout.setVisibility(View.VISIBLE);
                    audioView.setVisibility(View.VISIBLE);
                    // file形式的地址按录音目录下的相对路径拼接本地文件
                    if (url.startsWith("file") && url.contains("sound_recorder")) {
                        // The text after the token is percent-decoded and appended to the fixed
                        // recorder directory. For example, ".../sound_recorder/a%20b.amr" gives
                        // "/a b.amr", so the file becomes recorder dir + "/a b.amr".
                        String[] share = url.split("sound_recorder");
                        share[1] = Uri.decode(share[1]);
                        File recorderDir = new File("/mnt/sdcard/MIUI/sound_recorder");
                        File recordFile = new File(recorderDir.getPath() + share[1]);
                        // The canonical path must stay under the recorder directory. A remainder
                        // such as "/../x.amr" resolves outside it, so tempFile becomes null and
                        // nothing is added.
                        if (recordFile.getCanonicalPath().startsWith(
                                recorderDir.getCanonicalPath() + File.separator)) {
                            tempFile = recordFile;
                        } else {
                            tempFile = null;
                        }
                    } else {
                        tempFile = FileUtil
                                .uriToFile(Fact_Revelation.this,
                                        originalUri);
                    }
                    // Only a resolved file is queued, but the video entry is disabled in either
                    // case.
                    if (tempFile != null) {
                        fileList.add(tempFile);
                    }
                    revelationUpVideo.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Each attach button sets upType, toggles its own pop menu and hides the other two, so at
        // most one menu is open.
        if (view.getId() == R.id.revelation_up_img) {
            upType = "audio";
            if (picPopView.isShown()) {
                picPopView.setVisibility(View.GONE);
            } else {
                picPopView.setVisibility(View.VISIBLE);
            }

            audioPopView.setVisibility(View.GONE);
            videoPopView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.revelation_up_video) {
            upType = "videopic";
            if (videoPopView.isShown()) {
                videoPopView.setVisibility(View.GONE);
            } else {
                videoPopView.setVisibility(View.VISIBLE);
            }
            audioPopView.setVisibility(View.GONE);
            picPopView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.revelation_up_audio) {
            upType = "audiopic";
            if (audioPopView.isShown()) {
                audioPopView.setVisibility(View.GONE);
            } else {
                audioPopView.setVisibility(View.VISIBLE);
            }
            picPopView.setVisibility(View.GONE);
            videoPopView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.audio_open_system) {
            // Asks any content provider for an AMR audio file; the result comes back as
            // PICK_AUDIO.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/amr");
            startActivityForResult(intent, RequestCodes.PICK_AUDIO);

        } else if (view.getId() == R.id.pic_open_system) {
            // No output Uri is supplied, so the camera returns only the small inline bitmap
            // handled in the TAKE_PHOTO branch.
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, RequestCodes.TAKE_PHOTO);
        } else if (view.getId() == R.id.pic_open_location) {
            Intent picIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(picIntent, RequestCodes.PICK_IMAGE);

        } else if (view.getId() == R.id.video_open_system) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Requests high quality and a size cap of 768 * 1000 = 768000 bytes. The duration
            // value is passed as 45 * 1000 = 45000.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768 * 1000);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45 * 1000);
            startActivityForResult(intent,
                    RequestCodes.RECORD_VIDEO);

        } else if (view.getId() == R.id.video_open_location) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Wraps the request in a chooser with no title, so the user picks the app that
            // supplies the video.
            startActivityForResult(
                    Intent.createChooser(intent, null),
                    RequestCodes.PICK_VIDEO);

        } else if (view.getId() == R.id.top_back_btn) {
            // The helper's back handling runs first, then this activity finishes.
            ActivityHelper helper = new ActivityHelper();
            helper.onBack(this);
            finish();
        } else if (view.getId() == R.id.location_img) {
            if (!locationToggled) {
                locationName.setText("");
                locationToggled = true;
            } else {
                locationName.setText("");
                locationToggled = false;
            }
        } else if (view.getId() == R.id.img_up) {

            // The first tap builds and shows a "three" popup. A second tap toggles it again and
            // drops the reference, so the next tap builds a new one.
            if (popup == null) {
                popup = new FactPopupWindow(this,
                        "three");
                popup.init();
                popup.toggle();

            } else {
                popup.toggle();
                popup = null;
            }

        } else if (view.getId() == R.id.video_up) {
            // Shares the popup field with img_up. If an image popup is still held, this tap
            // toggles and drops that popup instead of opening a "two" one.
            if (popup == null) {
                popup = new FactPopupWindow(this,
                        "two");
                popup.init();
                popup.toggle();

            } else {
                popup.toggle();
                popup = null;
            }
        } else if (view.getId() == R.id.top_submit_btn) {
            // Repeated taps in quick succession are ignored, which keeps one submit from starting
            // several uploads.
            if (!ActivityHelper.isFastClick()) {
                String content = contentEdit.getText().toString();
                String contact = contactEdit.getText().toString();
                if (content == null || "".equals(content)) {
                    Toast.makeText(this, "没有任何报料内容",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Contact is optional, but over 30 characters is rejected. For example, 31
                    // characters shows the toast and nothing is sent.
                    if (!"".equals(contact) && contact.length() > 30) {
                        Toast.makeText(
                                this,
                                "联系方式过长请重新输入",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // A new dialog is shown for each upload. It stays referenced in the
                        // package-visible field.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("正在上传");
                        progressDialog.show();
                        sortIdText = String.valueOf(sortId);
                        // An array is built whenever the list holds files. With an empty list,
                        // fileArray keeps whatever it held before, which is null if it was never
                        // set.
                        if (fileList.size() > 0) {
                            // Each branch yields an array with the list's files in their original
                            // order.
                            if (fileList.size() == 1) {
                                fileArray = new File[]{(File) fileList.get(0)};
                            } else if (fileList.size() == 2) {
                                fileArray = new File[]{
                                        (File) fileList.get(0),
                                        (File) fileList.get(1)};
                            } else {
                                fileArray = (File[]) fileList.toArray(new File[fileList.size()]);
                            }
                        }

                        // userId, content, files, category id text, type "1" and contact go to the
                        // task. Its results reach the loader's handler.
                        new UploadTask(loader, userId, content,
                                fileArray, sortIdText, revelationType, contact)
                                .execute();
                    }

                }
            }
        }

    }


    // 以下定义的是文本的正则规则
    private final String regexPattern = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern = Pattern.compile(regexPattern);
    int pendingCount;
    String pendingText;
    boolean autoFlag;

    /**
     * The order of the three init calls matters. handleIntent needs the views from initViews and
     * the loader from initListeners. Run in another order, these fields would still be null when
     * used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the content field
        // exists.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        currentActivity = this;
        setContentView(R.layout.fact_revelation);
        initViews();
        initListeners();
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes all attach menus whenever the activity resumes, including on return from a picker
        // or the camera.
        audioPopView.setVisibility(View.GONE);
        picPopView.setVisibility(View.GONE);
        videoPopView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes any open popup and clears the field, so the
        // next img_up or video_up tap builds a new one.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        return super.onTouchEvent(event);
    }
}

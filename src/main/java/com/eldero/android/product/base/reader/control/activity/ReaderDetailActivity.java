/*
 * Shows the details of one e-book from the shelf and downloads it as a PDF or opens it. onCreate
 * reads the shelf entity from the Intent and asks ReaderService for details; the reply arrives on
 * handler and showNowView fills the page. The download button either opens an existing file or
 * toggles an OfflineDownLoad task. That task streams the file in the background and posts progress
 * (101) and completion (202) messages to mHandler. mHandler updates the bar, stores the download
 * state through ReaderShelfData and relays progress and results to the application's shelf
 * handler. The static FileLoading and onLoading flags are shared between the task, the handlers
 * and every instance of this activity.
 */
package com.eldero.android.product.base.reader.control.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.reader.dao.ReaderShelfData;
import com.eldero.android.product.base.reader.model.ReaderOpenFiles;
import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderDetailEntity;
import com.eldero.android.product.base.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
 * 电子书详情 activity
 */
@ContentView(R.layout.reader_detail)
public class ReaderDetailActivity extends BaseActivity {
	@ViewInject(R.id.reader_detail_tip1)
	private TextView tip1;
	@ViewInject(R.id.reader_detail_tip2)
	private TextView tip2;
	@ViewInject(R.id.reader_detail_name)
	private TextView name;
	@ViewInject(R.id.reader_detail_author)
	private TextView anthor;
	@ViewInject(R.id.reader_detail_size)
	private TextView size;
	@ViewInject(R.id.reader_detail_time)
	private TextView time;
	@ViewInject(R.id.reader_detail_download)
	private TextView download;
	@ViewInject(R.id.reader_detail_downpro)
	private TextView downloadPro;
	@ViewInject(R.id.reader_detail_profile)
	private TextView profile;
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout back;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.reader_detail_img)
	private ImageView Img;
	@ViewInject(R.id.reader_detail_bigimg)
	private ImageView BigImg;
	@ViewInject(R.id.reader_detail_frame)
	private RelativeLayout frameRl;
	@ViewInject(R.id.reader_detail_banner)
	private RelativeLayout ImgRl;
	@ViewInject(R.id.reader_detail_bigimgRL)
	private RelativeLayout BigImgRl;
	@ViewInject(R.id.reader_detail_progress)
	private ProgressBar downProgress;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;

	private ArrayList<ReaderDetailEntity> detailList = new ArrayList<ReaderDetailEntity>();
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	private String resourceId;
	private String parid;
	private Handler handler;
	private Handler mHandler;
	private ReaderService readerService;
	private String BigImgurl;
	private String Imgurl;
	private String DownloadUrl;
	/**
	 * Screen metrics filled by computeViewSize; windowWidth sets the size of the banner image.
	 */
	double density;
	int windowWidth;
	int windowHeight;
	/**
	 * Last whole-number percentage as text, also sent to the shelf list.
	 */
	private String progress = "0";
	/**
	 * Shelf handler from MyApplication that receives 103 (progress), 104 (done) and 105 (failed)
	 * messages.
	 */
	private ReaderShelfFragment.ReaderHandler handler1 = null;
	private MyApplication myApplication = null;
	private int position = 0;
	private String path;
	private ReaderShelfData classifyDatas;
	private OfflineDownLoad offlineLoader;
	/**
	 * True from the moment a download starts until it ends, fails or is stopped; offlineCheck uses
	 * it to decide between start and stop.
	 */
	private boolean downLoadFlag = false;
	private boolean stopFlag = false;
	/**
	 * Written by the download thread and read by the UI handlers. FileLength is the server's
	 * content length (-1 if unknown) and DownedFileLength is the number of bytes written so far.
	 */
	private long FileLength;
	private int DownedFileLength;
	public static boolean FileLoading = false;
	public static boolean onLoading = false;
	/**
	 * Ensures the "downloading" state ("2") is stored only on the first progress message of the
	 * activity.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findviewById();
		initView();
	}

	/*
	 * 初始化View
	 */
	private void findviewById() {
		// Requires the "shelfentity" extra; without it the getters below throw a
		// NullPointerException.
		readerShelfEntity = (ReaderShelfEntity) getIntent().getSerializableExtra("shelfentity");
		position = getIntent().getIntExtra("position", 0);
		title.setText(readerShelfEntity.getResourcename());
		resourceId = readerShelfEntity.getResourceid();
		parid = readerShelfEntity.getParid();
		computeViewSize();
		myApplication = (MyApplication) getApplication();
		handler1 = myApplication.getHandler();
		content_progressbar.setVisibility(View.VISIBLE);
	}

	/*
	 * 初始化view信息
	 */
	private void initView() {
		classifyDatas = new ReaderShelfData(this);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ReaderService.RESOURCE_DETAIL) {
					detailList = (ArrayList<ReaderDetailEntity>) msg.obj;
					content_progressbar.setVisibility(View.GONE);
					showNowView();
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					content_progressbar.setVisibility(View.GONE);
				}
			}
		};
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 101 is posted by the download thread after each chunk it writes, so this runs
				// once per buffer of up to 5 KB.
				if (msg.what == 101) {
					FileLoading = true;
					if (!stopFlag) {
						NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
						// 设置精确到小数点后2位
						numberFormat.setMaximumFractionDigits(2);
						// The value is a percentage. For 51200 of 204800 bytes it is 25, and the
						// fraction is cut off below. If FileLength is -1 (unknown length), the
						// value stays 0.
						progress = FileLength > 0 ? numberFormat.format((double) DownedFileLength / (double) FileLength * 100) : "0";
						downProgress.setMax((int) FileLength);
						downProgress.setProgress(DownedFileLength);
						// Keeps the integer part only, for example "25.5" becomes "25", so that
						// Integer.parseInt below does not fail.
						if (progress.contains(".")) {
							progress = progress.substring(0, progress.indexOf("."));
						}
						downloadPro.setText(progress + "%");
						int progressnum = 0;
						if (!"".equals(progress)) {
							progressnum = Integer.parseInt(progress);
						}
						// On the first chunk the resource is stored with isdownload "2"; the later
						// outcomes overwrite this with "1" or "0".
						if (isFirst) {
							isFirst = false;
							readerShelfEntity.setIsdownload("2");
							classifyDatas.updateResource(readerShelfEntity);
						}
						// 给下载列表传数据
						Message mesg = new Message();
						// Tells the shelf list which resource is in progress and its integer
						// percentage.
						mesg.what = 103;
						Bundle bundle = new Bundle();
						bundle.putString("resourceId", resourceId);
						bundle.putString("parId", parid);
						bundle.putInt("progressnum", progressnum);
						mesg.setData(bundle);
						handler1.sendMessage(mesg);
					}
				} else if (msg.what == 102) {
					FileLoading = false;
					downLoadFlag = false;
					downProgress.setVisibility(View.GONE);
					download.setVisibility(View.VISIBLE);
					downloadPro.setText("下载");
					MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
					// 如果下载异常则删除掉，下载一半的文件
					File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + resourceId + ".pdf");
					if (file.exists()) {
						file.delete();
					}
					readerShelfEntity.setIsdownload("0");

					ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
					classifyData.updateResource(readerShelfEntity);
					// 给下载列表传数据，改变下载状态
					Message mesg = new Message();
					mesg.what = 105;
					mesg.arg1 = position;
					handler1.sendMessage(mesg);
				} else if (msg.what == 202) {
					// The download counts as complete only if every announced byte arrived. A loop
					// stopped early, a non-200 reply or an unknown length (-1) leaves the text
					// "下载" instead.
					if (DownedFileLength == FileLength && FileLength > 0) {
						downloadPro.setText("阅读");
						readerShelfEntity.setIsdownload("1");
						ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
						classifyData.updateResource(readerShelfEntity);
						Message mesg = new Message();
						mesg.what = 104;
						mesg.arg1 = position;
						handler1.sendMessage(mesg);
					} else {
						downloadPro.setText("下载");
					}
					FileLoading = false;
					// The counters are cleared so that the next download's percentage starts from
					// zero.
					DownedFileLength = 0;
					FileLength = 0;
					downProgress.setVisibility(View.INVISIBLE);
					download.setVisibility(View.VISIBLE);
				}
			}
		};
		// ReaderService answers on handler with RESOURCE_DETAIL and a detail list, or with
		// REQUEST_FAIL.
		readerService = new ReaderService(ReaderDetailActivity.this, handler);

		readerService.requestDetailUrl(resourceId);

	}

	@Event(R.id.top_back_btn)
	private void top_back_btnClick(View v) {
		onBack();
	}

	/*
	 * 点击下载按钮
	 */
	@Event(R.id.reader_detail_download)
	private void reader_detail_downloadClick(View v) {
		// While chunks are still arriving, a second tap is refused.
		if (FileLoading) {
			MyToast.getInstance().showToast("图书正在下载，请稍后操作!", ReaderDetailActivity.this);
		} else {
			// path is set only in showNowView, so a tap before the details arrive passes null to
			// File and throws.
			File file = new File(path);
			// A file marked "1" that still exists on disk is opened. Any other case, including a
			// marked file that was deleted, starts or stops a download.
			if ("1".equals(readerShelfEntity.getIsdownload()) && file.exists()) {
				try {
					Intent intent = new Intent();
					intent = ReaderOpenFiles.getPdfFileIntent(file);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, 0);
				} catch (Exception e) {
					MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", ReaderDetailActivity.this);
				}
			} else {
				offlineCheck();
			}
		}

	}

	/*
	 * 显示布局
	 */
	public void showNowView() {
		ReaderDetailEntity information = new ReaderDetailEntity();
		// Uses only the first entry and requires the list to hold at least one.
		information = detailList.get(0);
		tip1.setText("内容简介");
		tip2.setText("相关信息");
		downloadPro.setText("下  载");
		download.setVisibility(View.VISIBLE);
		downloadPro.setVisibility(View.VISIBLE);
		frameRl.setVisibility(View.VISIBLE);
		profile.setText(information.getTitlesubtext());
		name.setText("名称：" + information.getTitletext());
		anthor.setText("作者：" + information.getSource());
		size.setText("大小：" + information.getSize());
		// The time must be a numeric long string; anything else throws a NumberFormatException.
		String times = TimeConvertUtil.formatDate2(Long.parseLong(information.getTime().toString()));
		time.setText("时间：" + times);
		BigImgurl = information.getUrl();
		Imgurl = information.getImgurl();
		DownloadUrl = information.getDownloadurl();
		// Local path checked by the download button to decide whether to open the file.
		path = BaseConfig.READER_FILEDOWNLOAD + "book_source" + information.getTitleid() + ".pdf";
		// Gives the banner a 16:9 ratio; a 1080-pixel-wide screen gets 1080 * 9 / 16 = 607 pixels
		// of height (integer division).
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
		BigImgRl.setLayoutParams(bigParams);
		loadImage(BigImg, BigImgurl, "", "");
		loadImage(Img, Imgurl, "", "");
	}

	private void loadImage(ImageView imageView, String imageUrl, final String savePath, final String saveName) {
		// Loads the image asynchronously through ImageLoadUtil and sets the bitmap on the view
		// once loading is complete.
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}

	/*
	 * 开始或停止下载电子书
	 */
	public void offlineCheck() {
		// Toggles the download. The first call starts a task; a call while one is running sets the
		// stop flags, asks the task to cancel with interruption and hides the bar.
		if (!downLoadFlag) {
			onLoading = true;
			stopFlag = false;
			downLoadFlag = true;
			downRes();
		} else {
			stopFlag = true;
			onLoading = false;
			DownedFileLength = 0;
			if (offlineLoader != null) {
				if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
					offlineLoader.cancel(true);
				}
			}
			downLoadFlag = false;
			downProgress.setVisibility(View.GONE);
		}
	}

	private void downRes() {
		// 开始执行请求，下载资源
		download.setVisibility(View.GONE);
		downProgress.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		offlineLoader = new OfflineDownLoad();
		// Runs on the thread-pool executor, so the download is not queued behind other AsyncTasks
		// on the default serial executor.
		offlineLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/*
	 * 计算屏幕尺寸
	 */
	private void computeViewSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Android's base density is 160 dpi, so 480 dpi gives 3.0.
		density = densityDpi / (double) 160;
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}

	/**
	 * 返回按钮
	 */
	public void onBack() {
		// 关闭页面，把资源信息返回给上一页
		Intent it = new Intent();
		it.putExtra("parid", parid);
		it.putExtra("resourceId", resourceId);
		it.putExtra("position", position);
		// Returns result code 44 with the identifiers and list position, so the caller can update
		// that row.
		setResult(44, it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means onBack runs once per press and not again while the key is
		// held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 下载异步任务
	 */
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {
		// 耗时操作
		@Override
		protected String doInBackground(String... params) {
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(DownloadUrl);
			HttpResponse response;
			String str = "";
			HttpParams httpParameters = client.getParams();
			// Connection timeout of 10 s and read timeout of 30 s; a timeout raises an IOException
			// and leads to the badNet path.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			try {
				response = client.execute(getRequest);
				int stat = response.getStatusLine().getStatusCode();
				// For a non-200 status nothing is written and str stays empty, so onPostExecute
				// falls through to the 202 check.
				if (stat == HttpStatus.SC_OK) {
					inputStream = response.getEntity().getContent();
					// The content length is -1 when the server does not send it; the percentage
					// and the completion check then treat the download as not complete.
					FileLength = response.getEntity().getContentLength();
					File zipFile = new File(BaseConfig.READER_FILEDOWNLOAD);
					if (!zipFile.exists()) {
						zipFile.mkdirs();
					}

					File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + resourceId
							+ ".pdf");
					outputStream = new FileOutputStream(file);
					int len = 0;
					byte[] bs = new byte[5*1024];
					while ((len = inputStream.read(bs)) != -1) {
						// onLoading is checked before stopFlag, so a stop from offlineCheck (which
						// clears both) returns "stop" while the loop is still running.
						if (!onLoading) {
							str = "stop";
							break;
						}
						if (stopFlag) {
							break;
						}
						outputStream.write(bs, 0, len);
						DownedFileLength = DownedFileLength + len;
						// One 101 message per chunk; the handler reads DownedFileLength as it is
						// when the message is handled.
						Message message = mHandler.obtainMessage();
						message.what = 101;
						mHandler.sendMessage(message);
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				}

			} catch (IOException e) {

				e.printStackTrace();
				// Any I/O failure, whether connecting, reading or writing, ends as "badNet".
				str = "badNet";
			} finally {
				// Shuts down the connection manager on every path, including errors.
				client.getConnectionManager().shutdown();
			}

			return str;
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(String result) {
			// Same cleanup as the 102 branch: it resets the flags and the UI, deletes the partial
			// file, stores "0" and notifies the shelf with 105.
			if ("badNet".equals(result)) {
				FileLoading = false;
				DownedFileLength = 0;
				downLoadFlag = false;
				downProgress.setVisibility(View.GONE);
				download.setVisibility(View.VISIBLE);
				downloadPro.setText("下  载");
				MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
				// 如果下载异常则删除掉，下载一半的文件
				File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + resourceId + ".pdf");
				if (file.exists()) {
					file.delete();
				}
				readerShelfEntity.setIsdownload("0");
				ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
				classifyData.updateResource(readerShelfEntity);
				// 给下载列表传数据，改变下载状态
				Message mesg = new Message();
				mesg.what = 105;
				mesg.arg1 = position;
				handler1.sendMessage(mesg);
			} else if ("stop".equals(result)) {
				// After a stop, only the flags are cleared; the partial file and the stored state
				// are left as they are.
				downLoadFlag = false;
				onLoading = false;
				FileLoading = false;
			} else {
				// Every other result, including the empty string from a non-200 reply, goes to the
				// 202 handler, which decides between success and "下载".
				Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}

		}
	}

}

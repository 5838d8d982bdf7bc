/*
 * Whether recorder is null is the only state that tells the record label whether to start or stop.
 * While recording, tick reposts itself every second to show elapsed seconds. releaseRecorder
 * cancels tick, frees the recorder and nulls it, and every way out of a recording passes through
 * it. After a successful stop, the file path reaches RecorderCallback before the dialog closes.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.platform.R;

import java.io.File;
import java.io.IOException;

/**
 * 录音对话框：点“开始录音”录到应用的外部存储目录，点“停止录音”后把文件路径交给回调并关闭；
 * 录音中途关闭对话框则丢弃这段录音。
 */
public class AudioRecoderDialog extends Dialog {
	private final Activity activity;
	private final RecorderCallback recorderCallback;
	private MediaRecorder recorder;
	private File audioFile;
	private long startTime;
	private TextView timeTxt;
	private TextView recordTxt;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself on each run, so it keeps going until releaseRecorder removes it.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// For example, 4600 ms since startTime shows 5″.
			timeTxt.setText(AudioTimeUtils.convertMilliSecondToSecond((int) (SystemClock.elapsedRealtime() - startTime)) + "″");
			handler.postDelayed(this, 1000);
		}
	};

	public AudioRecoderDialog(Activity activity, RecorderCallback recorderCallback) {
		super(activity);
		this.activity = activity;
		this.recorderCallback = recorderCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_recoder_dialog);
		timeTxt = (TextView) findViewById(R.id.audio_time);
		recordTxt = (TextView) findViewById(R.id.audio_record);
		recordTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
	}

	private void startRecord() {
		// Without mounted storage, only a toast appears and recorder stays null, so the next tap
		// tries again.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			MyToast.getInstance().showToast(activity.getString(R.string.audio_no_sdcard), activity);
			return;
		}
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		// The millisecond timestamp gives each recording its own file.
		audioFile = new File(dir, "audio_" + System.currentTimeMillis() + ".m4a");
		recorder = new MediaRecorder();
		// MediaRecorder needs the source, then the format, then the encoder and output file, all
		// before prepare; another order makes these calls throw.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(audioFile.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// The recorder is released and nulled, so the label stays in its start state.
			releaseRecorder();
			return;
		}
		recorder.start();
		startTime = SystemClock.elapsedRealtime();
		handler.post(tick);
		recordTxt.setText(R.string.audio_record_stop);
	}

	private void stopRecord() {
		try {
			// stop throws a RuntimeException when no valid audio was captured, for example right
			// after start. In that case the file is deleted and the callback is skipped.
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			releaseRecorder();
			audioFile.delete();
			dismiss();
			return;
		}
		releaseRecorder();
		recorderCallback.getAudioUrl(audioFile.getAbsolutePath());
		dismiss();
	}

	private void releaseRecorder() {
		handler.removeCallbacks(tick);
		recorder.release();
		recorder = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A stop from stopRecord has already nulled recorder, so its file is kept. A dialog
		// stopped mid-recording deletes the partial file.
		if (recorder != null) {
			releaseRecorder();
			audioFile.delete();
		}
	}

	public interface RecorderCallback {
		void getAudioUrl(String path);
	}
}

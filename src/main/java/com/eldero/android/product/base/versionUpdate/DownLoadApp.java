/*
 * Downloads an update package into the app's cache downloads folder and shows its progress in a
 * notification. It opens an install intent only for a file whose package name and signing
 * certificates match the running app. onPreExecute fixes the target path in fileUri and posts a
 * notification whose tap opens that path. doInBackground reads the content length through one
 * connection, then streams the body through a second HttpClient request while a Timer publishes
 * the byte count every two seconds. onProgressUpdate redraws the bar and percentage; onPostExecute
 * removes the notification, checks the signature and starts the install intent.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SDCardUtils;
import com.mob.tools.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void,Integer,String>{
	private Context context;
	private String downloadUrl;
	/**
	 * Total length reported by the server, or -1 when none is reported; 0 until doInBackground
	 * reads it.
	 */
	private int fileSize;
    /**
     * Bytes written so far; the download loop updates it and the timer task reads it on its own
     * thread.
     */
    private int curSize;
    private Notification notification;
    private NotificationManager notificationManager;
    private Timer timer;
    private String fileUri;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Fixed name inside the downloads cache folder, so each run truncates and rewrites the same
     * file.
     */
    private String apkName = "weidoor_product.apk";
    /**
     * One id for posting, updating and cancelling, so every notify call replaces the same
     * notification.
     */
    private final int NOTIFICATION_ID = 1;
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";

    public DownLoadApp(Context context,String downloadUrl){
    	this.context = context;
    	this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onPreExecute() {
        //通知栏处理相关工作
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Set here because doInBackground, the notification tap and onPostExecute all read this
        // same path.
        fileUri = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS,context).getPath()+"/"+apkName;
        intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel, so the channel is registered before the
        // builder refers to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID,
                    PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context)
                    .setChannelId(PUSH_CHANNEL_ID)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download).build();
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download)
                    .setOngoing(true)
                    .setChannelId(PUSH_CHANNEL_ID);
            notification = notificationBuilder.build();
        }

        // Tapping the notification also removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.version_download_notify);
        // fileSize is still 0 here because doInBackground has not run yet; onProgressUpdate later
        // sets the real maximum.
        view.setProgressBar(R.id.notify_pb, fileSize, 0, false);
        view.setImageViewResource(R.id.notify_image, R.drawable.icon);
        String downloadedCurrent = context.getResources().getString(R.string.check_version_downloaded) + "：0%";
        view.setTextViewText(R.id.notify_tv, downloadedCurrent);
        notification.contentView = view;
        //点击通知跳转安装
        notification.contentView.setOnClickPendingIntent(R.id.update_layout,pendingIntent);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);

        // Caps the percentage text at two decimals, so a third of the file shows as 33.33.
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    protected String doInBackground(Void... params) {
        try{
            URL url = new URL(downloadUrl);
            // This connection serves only to read the content length; the body comes from the
            // HttpGet request below.
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(4000);
            fileSize = conn.getContentLength();

            timer = new Timer();
            File newVerfile = FileUtils.getFileByPath(fileUri);

            // Publishes the byte count every 2000 ms after a 2000 ms delay. When fileSize is -1
            // the guard is never true and the bar does not move.
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    if (curSize <= fileSize) {
                        publishProgress(curSize);
                    } 
                }
                
            }, 2000, 2000);

            HttpGet httpGet = new HttpGet(downloadUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            // Any status other than 200 returns null with no file written; finally still stops the
            // timer.
            if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
            	InputStream is =response.getEntity().getContent();
				FileOutputStream fos = new FileOutputStream(newVerfile);
				byte[] buffer = new byte[8912];
				int length;
				// read returns -1 at end of stream; each chunk is appended to the file and added
				// to curSize.
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					curSize += length;
				}
		        // Sets the count to the reported total before the timer is stopped.
		        curSize = fileSize;
		        timer.cancel();
				fos.close();
				is.close();
                // This string is the success marker that onPostExecute compares against.
                return "downover";
            }else{
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (timer != null) {
                timer.cancel();
            }
        }
        // The exception path returns null, so nothing is installed.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // 更新进度  
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize,  
                values[0], false);  

        // 设置百分比  
        double result = ((double) values[0] / (double) fileSize) * 100;  
        // For example, values[0] of 3000 with fileSize 8000 gives 37.5, shown as 37.5%.
        String currentProgress = numberFormat.format(result);  
        String downloadedCurrent = context.getResources().getString(R.string.check_version_downloaded) + "：" + currentProgress + "%";

        notification.contentView.setTextViewText(R.id.notify_tv, downloadedCurrent);  

        // 更新通知  
        notificationManager  
                .notify(NOTIFICATION_ID, notification);  
    }
    @Override
    protected void onPostExecute(String result) {
        // The progress notification, whose tap installs the file at fileUri, goes whatever the
        // result, so a failed download leaves no way to install a stale archive.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
        if("downover".equals(result)){
            File apkFile = new File(fileUri);
            // A file that fails the package-name or signature check is deleted, and nothing is
            // launched.
            if (!hasSameSignature(apkFile)) {
                apkFile.delete();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24, a file URI passed to another app throws FileUriExposedException, so a
            // FileProvider content URI with a read grant is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.eldero.gtzyb.jmportal.activity.provider",apkFile);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            }else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
                // Starts the activity only if something resolves the intent, which avoids
                // ActivityNotFoundException.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if(resInfoList.size() > 0){
                    context.startActivity(intent);
                }
        }
    }

    /**
     * True only when the archive parses and names this app's package, and both it and the
     * installed app have non-empty signature arrays holding the same set of signatures. Order does
     * not matter: an archive with [B, A] matches an installed [A, B]. Any exception, including a
     * failed lookup of the installed package, gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archiveInfo.signatures;
            Signature[] installedSignatures = installedInfo.signatures;
            if (archiveSignatures == null || installedSignatures == null
                    || archiveSignatures.length == 0 || installedSignatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSignatures))
                    .equals(new HashSet<>(Arrays.asList(installedSignatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

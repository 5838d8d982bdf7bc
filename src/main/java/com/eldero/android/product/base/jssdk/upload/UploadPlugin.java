/*
 * Takes image, audio and video paths plus JSON parameters from JavaScript, turns them into a list
 * of files and posts them to a server URL on a background task. execute normalises the arguments
 * into fields, and upload builds the file list and the Handler. SubmitRevelation then posts the
 * files and passes its outcome through that Handler, which answers the stored callback. The fields
 * are shared across these steps, so each call overwrites those set by the previous one.
 */
package com.eldero.android.product.base.jssdk.upload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.JsonObject2Map;
import com.eldero.android.platform.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 公共附件上传
 * 使用：	window.jssdk.upload.onSubmit(url,参数,video,audio,img);
 * 参数以json字符串传递,img为图片路径 audio为语音路径 video为视频路径
 */
public class UploadPlugin extends CordovaPlugin {
	public CallbackContext callbackContext;
	
	String content;
	String interfaceurl;
	String picPath;
	String audiopath;
	String videopath;
	private Handler handler;
	File imageFile = null;
	File audioFile = null;
	File videoFile = null;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext; // 回调给javascirpt
		boolean result = true;
		if ("onSubmit".endsWith(action)) {
			interfaceurl = args.getString(0).trim(); //接口地址
			// A URL without a scheme gets the plain http prefix, so host/api is sent as http with
			// host/api after it.
			if (!interfaceurl.startsWith("http://") && !interfaceurl.startsWith("https://")) {
			    interfaceurl = "http://" + interfaceurl;
			    
			}
			// Arguments arrive in the order URL, params, video, audio, image; a JavaScript null
			// shows up as the text "null" and is turned into an empty string.
			content = args.getString(1).trim(); //其他参数
			//图片
			picPath = args.getString(4);
			if("null".equals(picPath))
				picPath="";
			//语音
			audiopath = args.getString(3);
			if("null".equals(audiopath)){
				audiopath="";
			}
			//视频
			videopath = args.getString(2);
			if("null".equals(videopath)){
				videopath="";
			}
            upload();
		}
		else{
			result = false;
		}
		return result;
	}
	
	private void upload() {
		// Image and audio arguments are JSON-array text; quotes, brackets, a content URI prefix
		// and backslashes are stripped before splitting on commas, so ["a","b"] yields a and b.
		String[] picarray=picPath.replace("\"", "").replace("[", "").replace("]", "").replace("content:\\/\\/com.eldero.android","").replace("\\","").split(",");
		String[] audiobarray=audiopath.replace("\"", "").replace("[", "").replace("]", "").replace("content:\\/\\/com.eldero.android","").replace("\\","").split(",");
		
		videoFile =  new File(videopath);
		ArrayList<File> filelist = new ArrayList<File>();
		for(int i=0;i<picarray.length;i++){
			imageFile = null;
			if(!StringUtil.isEmpty(picarray[i])){
				// A fixed remote prefix and then the first eight characters are removed before
				// resolving the name under the Pictures folder for Constant.JSSDKNAME; a remainder
				// shorter than eight characters throws StringIndexOutOfBoundsException.
				imageFile = new File("/storage/emulated/0/Pictures/"+Constant.JSSDKNAME+"/"+picarray[i].replace("http://app.service.example/sjscjk/", "").substring(8));
			}
			if(imageFile !=null)
		        filelist.add(imageFile);
	    }
		
		for(int z=0;z<audiobarray.length;z++){
			// Audio entries have no emptiness check, and the video file is added in every case.
			audioFile =  new File(audiobarray[z]);
	        filelist.add(audioFile);
	    }
		filelist.add(videoFile);
		// The Handler is bound to the calling thread's Looper and must exist before the task runs,
		// because onPostExecute posts to it; code 456 returns the server text, and every other
		// code returns the failure text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final String mesg = (String) msg.obj;
				if (msg.what ==456) {
					callbackContext.success(mesg);
				}else if (msg.what ==111) {
					callbackContext.success("提交失败");
				}else{
					callbackContext.success("提交失败");
				}
			}
		};
		
		// The upload itself uses only content and filelist from these arguments; the URL is read
		// from the outer interfaceurl field.
		new SubmitRevelation("", content,filelist, "29", "1", "10000000000").execute();
	}
	
	/**
	 * Builds a new array with a's elements followed by b's, so lengths 2 and 3 give a length-5
	 * result.
	 */
	static File[] concat( File[] a , File[] b ) {  
	    File[] c= new  File[a.length+b.length];  
	   System. arraycopy(a, 0, c, 0, a.length);  
	   System. arraycopy(b, 0, c, a.length, b.length);  
	   return  c;  
	   }  
	
	public class SubmitRevelation extends AsyncTask<String, Integer, String>{
		private String lgname;
		private String mesg;
		private String content;
		private ArrayList<File> filelist = new ArrayList<File>(); 
		private String classid;
		private String ispublic;
		private String phonenum;
		public SubmitRevelation(String lgname , String str, ArrayList<File> list, String classid, String ispublic, String phoennum) {
			this.lgname=lgname;
			this.content = str;
			this.filelist = list;
			this.classid = classid;
			this.ispublic = ispublic;
			this.phonenum = phoennum;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String flag = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The params text must be a JSON object; it is flattened into a string map for the
				// form fields, and any exception, a parse failure included, yields the false flag.
				JSONObject json = new JSONObject(content);
				map = JsonObject2Map.jsonObject2HashMap(json);
				String str = FileUploadUtil.doPost1(filelist, interfaceurl , map);
				System.out.println("=========>"+str);
				// Only the literal "error" counts as failure; any other reply, even an empty one,
				// is success and is passed to JavaScript as is.
				if("error".equals(str)){
					flag = "false";
					mesg = "提交失败";
				}else{
					flag = "success";
					mesg=str;
				}
				
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	flag = "false";
	        	mesg = "提交失败";
	        }
			return flag;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// mesg is written on the background thread and read here on the UI thread once the
			// task has finished.
			if ("success".equals(result)) {
				Message msg = new Message();
				msg.what = 456;
				msg.obj = mesg;
				handler.sendMessage(msg);
			}else if ("false".equals(result)) {
				Message msg = new Message();
				msg.what = 111;
				msg.obj =  mesg;
				handler.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}
}

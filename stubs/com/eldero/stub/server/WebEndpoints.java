/*
 * Part of the server stand-in (see PortalServer): the uploads of the web pages' JS-SDK.
 * fileup.do (host upload.example, ChooseImagePlugin) keeps each posted picture or video and answers
 * {"result":"true","picjsonArray":[<url of each kept file>]}, URLs of the form
 * http://app.service.example/sjscjk/uploads/<file name> that UploadPlugin maps back to the
 * phone's picture folder; jssdksubmit.do (a page's form with
 * its attachments, UploadPlugin) keeps the fields and files and answers with what it kept.
 * A post with no file answers "result":"false".
 */
package com.eldero.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebEndpoints {

	/** One kept post: its form fields and its files (file name to content). */
	public static class Upload {
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
	}

	/** What the pages uploaded, oldest first. */
	public static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<Upload>());

	static void register(PortalServer server) {
		server.on("fileup.do", request -> {
			Upload upload = keep(request);
			JSONArray urls = new JSONArray();
			for (String name : upload.files.keySet()) {
				urls.put("http://app.service.example/sjscjk/uploads/" + name);
			}
			return new JSONObject().put("result", String.valueOf(urls.length() > 0)).put("picjsonArray", urls).toString();
		});
		server.on("jssdksubmit.do", request -> {
			Upload upload = keep(request);
			return new JSONObject().put("result", String.valueOf(!upload.files.isEmpty()))
					.put("fields", new JSONObject(upload.params)).put("files", new JSONArray(upload.files.keySet())).toString();
		});
	}

	private static Upload keep(PortalServer.Request request) {
		Upload upload = new Upload();
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			byte[] content = request.files.get(param.getKey());
			if (content != null) {
				upload.files.put(param.getValue(), content);
			} else {
				upload.params.put(param.getKey(), param.getValue());
			}
		}
		UPLOADS.add(upload);
		return upload;
	}
}

/*
 * Part of the server stand-in (see PortalServer): version.do and the download of a new version.
 * The versions come from stubs/server/version.json, of which those up to "published" are out; the
 * reply is computed from the version the app sends: none newer (hasnew 0), newer ones (1), or
 * newer ones of which one is marked force (2, a forced update). A test may publish another version.
 */
package com.eldero.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionEndpoints {
	private static String published;

	/** Makes the versions up to this one the published ones (until the next server start). */
	public static void publish(String version) {
		published = version;
	}

	static void register(final PortalServer server) {
		final JSONArray versions;
		try {
			versions = server.data("version.json").getJSONArray("versions");
			published = server.data("version.json").getString("published");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("version.do", request -> {
			String hasnew = "0";
			JSONObject newest = null;
			for (int i = 0; i < versions.length(); i++) {
				JSONObject v = versions.getJSONObject(i);
				String version = v.getString("version");
				if (compare(version, request.get("version")) > 0 && compare(version, published) <= 0) {
					newest = v;
					hasnew = v.getBoolean("force") || "2".equals(hasnew) ? "2" : "1";
				}
			}
			JSONObject reply = new JSONObject().put("hasnew", hasnew);
			if (newest != null) {
				reply.put("updatemsg", new JSONObject().put("newversion", newest.getString("version"))
						.put("prompt", newest.getString("prompt")));
				// the app downloads with a client that ignores the proxy settings, so the address is direct
				reply.put("downloadurl", "http://127.0.0.1:" + server.port() + "/portal/interfaces/download.do?version="
						+ newest.getString("version"));
			}
			return reply.toString();
		});
		server.on("download.do", request -> packageOf(request.get("version")));
	}

	/** The stand-in file of a version's installation package. */
	public static String packageOf(String version) {
		return "政务门户 " + version + " 安装包（替身）";
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}

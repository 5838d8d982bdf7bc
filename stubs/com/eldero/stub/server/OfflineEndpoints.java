/*
 * Part of the server stand-in (see PortalServer): offline download and e-journals.
 * offlinelist.do lists the columns of stubs/server/offline.json; offlineupdate.do tells whether a
 * column's package is newer than the flag the app has; offlinedownload.do builds the column's zip
 * ("{cateid}/list.txt", "{cateid}/info{id}/json.txt" and any attachment). ebookcates.do and
 * ebookdetail.do answer from the journals; ebookfile.do makes each journal's PDF on the fly, and
 * breaks the transfer off half-way for a journal marked "broken".
 */
package com.eldero.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineEndpoints {

	static void register(final PortalServer server) {
		server.on("offlinelist.do", request -> {
			JSONArray resource = new JSONArray();
			JSONArray columns = server.data("offline.json").getJSONArray("columns");
			for (int i = 0; i < columns.length(); i++) {
				resource.put(new JSONObject().put("cateid", columns.getJSONObject(i).getString("cateid"))
						.put("catename", columns.getJSONObject(i).getString("catename")));
			}
			return new JSONObject().put("resource", resource).toString();
		});
		server.on("offlineupdate.do", request -> {
			String flag = column(server, request.get("cateid")).getString("flag");
			return new JSONObject().put("flag", flag).put("update", flag.equals(request.get("flag")) ? "0" : "1").toString();
		});
		server.onFile("offlinedownload.do", request -> {
			JSONObject column = column(server, request.get("cateid"));
			String dir = column.getString("cateid") + "/";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				JSONArray list = new JSONArray();
				JSONArray articles = column.getJSONArray("articles");
				for (int i = 0; i < articles.length(); i++) {
					JSONObject a = articles.getJSONObject(i);
					list.put(new JSONObject().put("id", a.getString("id")).put("title", a.getString("title")).put("time", a.getString("time")));
					String content = a.getString("content");
					String info = dir + "info" + a.getString("id") + "/";
					if (a.has("attach")) {
						content += "<p><a href=\"" + a.getString("attach") + "\">附件：" + a.getString("attach") + "</a></p>";
						entry(zip, info + a.getString("attach"), pdf(a.getString("attach"), 1));
					}
					entry(zip, info + "json.txt", new JSONObject().put("title", a.getString("title")).put("time", a.getString("time"))
							.put("source", a.getString("source")).put("content", content).toString().getBytes(StandardCharsets.UTF_8));
				}
				entry(zip, dir + "list.txt", list.toString().getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		});
		server.on("ebookcates.do", request -> {
			JSONObject journals = server.data("offline.json").getJSONObject("journals");
			JSONArray resource = new JSONArray();
			for (JSONObject j : list(journals.getJSONArray("list"))) {
				resource.put(new JSONObject().put("resourceid", j.getString("resourceid")).put("resourcename", j.getString("resourcename"))
						.put("type", j.getString("type")).put("parid", j.getString("parid")).put("parname", j.getString("parname"))
						.put("orderid", j.getString("orderid")).put("changetime", j.getString("changetime"))
						.put("cateimgurl", PortalServer.imageUrl(j.getString("color"))));
			}
			return new JSONObject().put("flag", journals.getString("flag")).put("resource", resource).toString();
		});
		server.on("ebookdetail.do", request -> {
			JSONObject j = journal(server, request.get("resourceid"));
			String id = j.getString("resourceid");
			return new JSONObject().put("titleid", id).put("titletext", j.getString("resourcename"))
					.put("titlesubtext", j.getString("summary")).put("time", j.getString("changetime")).put("source", j.getString("source"))
					.put("size", String.format(java.util.Locale.ROOT, "%.1fKB", pdf(id, j.getInt("pages")).length / 1024.0))
					.put("url", PortalServer.imageUrl(j.getString("color"))).put("imgurl", PortalServer.imageUrl(j.getString("color")))
					// the file host is this stand-in itself (the app's HttpClient download doesn't use the proxy)
					.put("downloadurl", "http://127.0.0.1:" + server.port() + "/jmp_3.0/interfaces/ebookfile.do?resourceid=" + id).toString();
		});
		server.onFile("ebookfile.do", request -> {
			JSONObject j = journal(server, request.get("resourceid"));
			request.cut = j.optBoolean("broken");
			return pdf(j.getString("resourceid"), j.getInt("pages"));
		});
	}

	private static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject column(PortalServer server, String cateid) throws Exception {
		for (JSONObject c : list(server.data("offline.json").getJSONArray("columns"))) {
			if (c.getString("cateid").equals(cateid)) {
				return c;
			}
		}
		throw new IllegalArgumentException("no column " + cateid);
	}

	private static JSONObject journal(PortalServer server, String resourceid) throws Exception {
		for (JSONObject j : list(server.data("offline.json").getJSONObject("journals").getJSONArray("list"))) {
			if (j.getString("resourceid").equals(resourceid)) {
				return j;
			}
		}
		throw new IllegalArgumentException("no journal " + resourceid);
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	/** A PDF of the given number of pages, each showing the name and its page number. */
	static byte[] pdf(String name, int pages) {
		List<String> objects = new ArrayList<>();
		StringBuilder kids = new StringBuilder();
		objects.add("<</Type/Catalog/Pages 2 0 R>>");
		objects.add(null);
		objects.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
		for (int p = 1; p <= pages; p++) {
			int page = objects.size() + 1;
			kids.append(page).append(" 0 R ");
			String text = "BT /F1 24 Tf 40 700 Td (" + name + " - " + p + ") Tj ET\n";
			// each page also carries a block of filler lines, so a journal is some kilobytes long
			for (int i = 0; i < 60; i++) {
				text += "BT /F1 8 Tf 40 " + (600 - i * 9) + " Td (Page " + p + " line " + i + " of " + name + ") Tj ET\n";
			}
			objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents " + (page + 1) + " 0 R/Resources<</Font<</F1 3 0 R>>>>>>");
			objects.add("<</Length " + text.length() + ">>\nstream\n" + text + "endstream");
		}
		objects.set(1, "<</Type/Pages/Kids[" + kids.toString().trim() + "]/Count " + pages + ">>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}

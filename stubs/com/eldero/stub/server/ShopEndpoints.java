/*
 * Part of the server stand-in (see PortalServer): the interfaces of the shop. Goods, orders and
 * delivery addresses come from stubs/server/shop.json; orders and addresses are kept per buyer
 * (openId). A submitted order is priced from the goods' price, gets the next order number and the
 * payment service's page (which is not rebuilt), and heads the next order list; added and deleted
 * addresses show in the next address list.
 */
package com.eldero.stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopEndpoints {
	private static final int PAGE = 10;

	private final JSONObject data;
	private final List<JSONObject> orders = new ArrayList<>();
	private final List<JSONObject> places = new ArrayList<>();
	private int lastPlaceId;

	private ShopEndpoints(JSONObject data) throws Exception {
		this.data = data;
		JSONArray all = data.getJSONArray("orders");
		for (int i = 0; i < all.length(); i++) {
			orders.add(0, all.getJSONObject(i));
		}
		all = data.getJSONArray("places");
		for (int i = 0; i < all.length(); i++) {
			places.add(all.getJSONObject(i));
			lastPlaceId = Math.max(lastPlaceId, all.getJSONObject(i).getInt("id"));
		}
	}

	static void register(final PortalServer server) {
		final ShopEndpoints shop;
		try {
			shop = new ShopEndpoints(server.data("shop.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("shop/orderlist.do", shop::orderList);
		server.on("shop/ordersubmit.do", shop::submit);
		server.on("shop/placelist.do", shop::placeList);
		server.on("shop/placeadd.do", shop::addPlace);
		server.on("shop/placedelete.do", shop::deletePlace);
	}

	private static String refuse(String message) throws Exception {
		return new JSONObject().put("result", "false").put("message", message).toString();
	}

	/** The buyer's orders, newest first, PAGE of them after the order lastid ("" for the newest). */
	private synchronized String orderList(PortalServer.Request r) throws Exception {
		JSONArray page = new JSONArray();
		for (JSONObject o : orders) {
			if (page.length() < PAGE && o.getString("openId").equals(r.get("openId"))
					&& (r.get("lastid").isEmpty() || o.getInt("orderid") < Integer.parseInt(r.get("lastid")))) {
				JSONObject goods = goods(o.getString("goodsid"));
				page.put(new JSONObject().put("orderid", o.getString("orderid")).put("title", goods.getString("title"))
						.put("number", o.getString("number")).put("status", o.getString("status")).put("time", o.getString("time"))
						.put("totalprice", new BigDecimal(goods.getString("price")).multiply(new BigDecimal(o.getString("number")))
								.stripTrailingZeros().toPlainString()));
			}
		}
		return new JSONObject().put("result", "true").put("list", page).toString();
	}

	private synchronized String submit(PortalServer.Request r) throws Exception {
		if (goods(r.get("goodsid")) == null) {
			return refuse("商品不存在");
		}
		if (!r.get("number").matches("[1-9]\\d*")) {
			return refuse("购买数量不正确");
		}
		if (r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty()) {
			return refuse("收货信息不完整");
		}
		String id = String.valueOf(orders.isEmpty() ? 1 : orders.get(0).getInt("orderid") + 1);
		orders.add(0, new JSONObject().put("orderid", id).put("openId", r.get("openId")).put("goodsid", r.get("goodsid"))
				.put("number", r.get("number")).put("status", "待付款")
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
				.put("name", r.get("name")).put("phone", r.get("phone")).put("address", r.get("address")));
		return new JSONObject().put("result", "true").put("orderid", id).put("payurl", data.getString("payurl") + id).toString();
	}

	private synchronized String placeList(PortalServer.Request r) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject p : places) {
			if (p.getString("openId").equals(r.get("openId"))) {
				list.put(p);
			}
		}
		return new JSONObject().put("result", "true").put("list", list).toString();
	}

	private synchronized String addPlace(PortalServer.Request r) throws Exception {
		if (r.get("name").trim().isEmpty()) {
			return refuse("收货人姓名不能为空");
		}
		if (!r.get("phone").matches("1\\d{10}")) {
			return refuse("手机号码格式不正确");
		}
		lastPlaceId++;
		places.add(new JSONObject().put("id", String.valueOf(lastPlaceId)).put("openId", r.get("openId")).put("name", r.get("name"))
				.put("phone", r.get("phone")).put("postcode", r.get("postcode")).put("address", r.get("address")));
		return new JSONObject().put("result", "true").toString();
	}

	private synchronized String deletePlace(PortalServer.Request r) throws Exception {
		for (JSONObject p : places) {
			if (p.getString("id").equals(r.get("id")) && p.getString("openId").equals(r.get("openId"))) {
				places.remove(p);
				return new JSONObject().put("result", "true").toString();
			}
		}
		return refuse("地址不存在");
	}

	private JSONObject goods(String id) throws Exception {
		JSONArray goods = data.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("id").equals(id)) {
				return goods.getJSONObject(i);
			}
		}
		return null;
	}
}

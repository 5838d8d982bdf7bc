package com.eldero.android.base.shop.model;

import java.io.Serializable;

/**
 * A goods item of the shop as the item page and the order page show it: picture, titles, buyers,
 * the seller's address and phone, the price ("12.5") and the price as written ("12.5元") with its
 * unit, and the page of its details.
 */
public class ShopEntity implements Serializable {
	/**
	 * The entity passes between screens as a Serializable extra. Keeping this id fixed lets
	 * instances read back after field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String subtext;
	private String imageUrl;
	private int buyCount;
	private String address;
	private String phone;
	/**
	 * The price is kept as text, as "12.5", with no unit. The order page works out its own unit
	 * price.
	 */
	private String price;
	/**
	 * This is the price as written for display, for example "12.5元", and it is never used in sums.
	 */
	private String priceText;
	private String unit;
	private String contentUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceText() {
		return priceText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}

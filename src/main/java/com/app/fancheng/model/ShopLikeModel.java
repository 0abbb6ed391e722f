/*
 * Copies one favourites entry from a parsed JSON map into five string fields that are afterwards
 * only read. MyCollectObjectInfo builds one per entry and uses its id to open or delete the goods.
 */
package com.app.fancheng.model;

import java.util.Map;

/**
 * One of the user's favourite goods, read from a favourites list entry.
 */
public class ShopLikeModel {

	private String id;
	private String img;
	private String title;
	private String yuanjia;
	private String xianjia;

	public ShopLikeModel(Map<String, Object> modelMap) {
		// Each value is cast to String, so a missing key gives null and a non-string value throws
		// ClassCastException.
		this.id = (String) modelMap.get("s_id");
		this.img = (String) modelMap.get("s_img");
		this.title = (String) modelMap.get("s_title");
		this.yuanjia = (String) modelMap.get("s_yuanjia");
		this.xianjia = (String) modelMap.get("s_xianjia");
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public String getXianjia() {
		return xianjia;
	}
}

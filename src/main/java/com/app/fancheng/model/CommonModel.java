/*
 * Holds one message entry's id, title, detail text, image URL and time, filled from a map or by
 * setters.
 */
package com.app.fancheng.model;

import java.util.Map;

public class CommonModel {
	
	private String commonMsgIdString;
	private String commonMsgTitle;
	private String commonMsgDetail;
	private String commonMsgTime;
	private String imageUrl;
	
	/**
	 * The no-argument form leaves every field null until setters run.
	 */
	public CommonModel(){}
	
	@SuppressWarnings("unchecked")
	public CommonModel(Map<String,Object> modelMap ){
		
		// Values are cast to String: missing keys give null and non-String values throw
		// ClassCastException.
		this.commonMsgIdString = (String) modelMap.get("n_id");
		this.commonMsgTitle = (String) modelMap.get("n_title");
		// getCommonMsgDetail therefore returns the n_source value.
		this.commonMsgDetail = (String) modelMap.get("n_source");
		// Uses the same n_pic key name that CommentDetailModel reads for its picture.
		this.imageUrl = (String) modelMap.get("n_pic");
		this.commonMsgTime = (String) modelMap.get("n_addTime");		
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCommonMsgIdString() {
		return commonMsgIdString;
	}
	
	public void setCommonMsgIdString(String commonMsgIdString) {
		this.commonMsgIdString = commonMsgIdString;
	}
	
	public String getCommonMsgTitle() {
		return commonMsgTitle;
	}
	
	public void setCommonMsgTitle(String commonMsgTitle) {
		this.commonMsgTitle = commonMsgTitle;
	}
	
	public String getCommonMsgTime() {
		return commonMsgTime;
	}
	
	public void setCommonMsgTime(String commonMsgTime) {
		this.commonMsgTime = commonMsgTime;
	}
	
	public String getCommonMsgDetail() {
		return commonMsgDetail;
	}
	
	public void setCommonMsgDetail(String commonMsgDetail) {
		this.commonMsgDetail = commonMsgDetail;
	}
}

/*
 * Holds one slider entry built from a map, either in a short form with two values or in a long
 * form with four.
 */
package com.app.fancheng.model;

import java.util.Map;

/**
 * Holds one slider entry; its accessors read and write the Header fields.
 */
public class HeaderSliderModel {
	
	private String HeaderId;
	private String HeaderImageUrl;
	private String HeaderTitle;
	private String headerRect;
	
	/**
	 * Leaves every field null so the entry can be filled through setters.
	 */
	public HeaderSliderModel(){}
	
	@SuppressWarnings("unchecked")
	public HeaderSliderModel(Map<String,Object> modelMap ){
		
		// The id field stores a_url, so getHeaderId returns that value.
		this.HeaderId = (String) modelMap.get("a_url");
		// The short form leaves HeaderTitle and headerRect null, so their getters return null.
		this.HeaderImageUrl = (String) modelMap.get("a_img");
	}
	
	@SuppressWarnings("unchecked")
	public HeaderSliderModel(Map<String,Object> modelMap, boolean attr ){
		
		// Passing the boolean picks this form, which also reads a_title and s_url.
		this.HeaderId = (String) modelMap.get("a_url");
		this.HeaderImageUrl = (String) modelMap.get("a_img");
		this.HeaderTitle = (String) modelMap.get("a_title");
		// headerRect holds the s_url string; a non-String value there throws ClassCastException.
		this.headerRect = (String) modelMap.get("s_url");
	}

	public String getHeaderId() {
		return HeaderId;
	}
	
	public void setHeaderId(String headerId) {
		this.HeaderId = headerId;
	}
	
	public String getHeaderImageUrl() {
		return HeaderImageUrl;
	}

	public void setHeaderImageUrl(String headerImageUrl) {
		this.HeaderImageUrl = headerImageUrl;
	}

	public String getHeaderTitle() {
		return HeaderTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		HeaderTitle = headerTitle;
	}

	public String getHeaderRect() {
		return headerRect;
	}

	public void setHeaderRect(String headerRect) {
		this.headerRect = headerRect;
	}
}

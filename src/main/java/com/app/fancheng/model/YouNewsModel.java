/*
 * Holds one news item and, separately, the data for a user's comment on it. The map constructor
 * fills the display fields from a list record. Code that posts a comment sets userId, id,
 * newsContent, areaCode and rsa, then calls exportRegisterXML. title, tagName, imageUrl,
 * createTime and randomTime are never written to the XML.
 */
package com.app.fancheng.model;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class YouNewsModel {
	
	private String rsa;
	private String userId;
	private String id;
	private String areaCode;
	private String title;
	private String newsContent;
	private String tagName;
	private String imageUrl;
	private String createTime;
	/**
	 * Primitive int, so it is 0 unless setRandomTime is called, and nothing in this class reads
	 * it.
	 */
	private int randomTime;

	public int getRandomTime() {
		return randomTime;
	}


	public void setRandomTime(int randomTime) {
		this.randomTime = randomTime;
	}

	/**
	 * Writes a user_discuss element containing, in order, user_id, news_id from id, discuss from
	 * newsContent, diqu from areaCode and key from rsa. It returns the text with the XML
	 * declaration removed.
	 */
	public String exportRegisterXML()
	{
		// Returned unchanged if serialization throws, so a failure yields an empty string rather
		// than partial XML.
		String uploadInfo = "";
		XmlSerializer serializer = Xml.newSerializer();
		try {
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "user_discuss");

			serializer.startTag("", "user_id");
			serializer.text(this.getUserId());
			serializer.endTag("", "user_id");
			
			serializer.startTag("", "news_id");
			serializer.text(this.getId());
			serializer.endTag("", "news_id");

			serializer.startTag("", "discuss");
			serializer.text(this.getNewsContent());
			serializer.endTag("", "discuss");

			serializer.startTag("", "diqu");
			serializer.text(this.getAreaCode());
			serializer.endTag("", "diqu");

			serializer.startTag("", "key");
			serializer.text(this.getRsa());
			serializer.endTag("", "key");
			
			serializer.endTag("", "user_discuss");

			// Closes open tags and flushes output, so the writer is read only after this call.
			serializer.endDocument();

			// drop the 56-character XML declaration
			uploadInfo = writer.toString().substring(56,
					writer.toString().length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploadInfo;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getRsa() {
		return rsa;
	}
	public void setRsa(String rsa) {
		this.rsa = rsa;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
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
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public YouNewsModel() {
	}
	/**
	 * Fills only the fields that a news list record carries; userId, areaCode, rsa, newsContent and
	 * randomTime keep their defaults.
	 */
	public YouNewsModel(Map<String, Object> modelMap) {
		// Values are cast to String, so an absent key gives a null field. The n_source value is
		// stored in tagName.
		id = (String) modelMap.get("n_id");
		title = (String) modelMap.get("n_title");
		createTime = (String) modelMap.get("n_addTime");
		tagName = (String) modelMap.get("n_source");
		imageUrl = (String) modelMap.get("n_pic");
	}
	
	
	

}

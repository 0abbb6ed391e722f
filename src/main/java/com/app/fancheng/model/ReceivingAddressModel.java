/*
 * Holds one delivery address and serializes it into an address request. The map constructor fills
 * only name, phone, region, street address and zip code. User id, province, city, district,
 * default flag and key come only from setters. exportReceiveAddressXML reads these values through
 * getters in a fixed tag order, drops the first 56 characters of the serialized text and returns
 * the rest, or returns an empty string on any exception.
 */
package com.app.fancheng.model;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class ReceivingAddressModel {
	
	private String userId;
	private String receiveDefaultAdr;
	private String receiveUserName;
	private String receiveUserPhone;
	/**
	 * Filled from user_region but not exported; the export's user_province element reads province
	 * instead.
	 */
	private String receiveUserProvince;
	private String receiveUserAddress;
	private String receiveUserZipCode;
	private String receiveUserId;
	private String province;
	private String city;
	private String area;
	/**
	 * Exported as the key element; only setRsa fills it.
	 */
	private String Rsa;
	private String areaCode;	
	
	@SuppressWarnings("unchecked")
	public ReceivingAddressModel(Map<String,Object> modelMap ){
		
		// String casts: an absent key leaves null and a non-String value throws
		// ClassCastException.
		this.receiveUserName = (String) modelMap.get("user_name");
		this.receiveUserPhone = (String) modelMap.get("user_phone");
		this.receiveUserProvince = (String) modelMap.get("user_region");
		this.receiveUserAddress = (String) modelMap.get("user_address");
		// The zip code is kept in receiveUserZipCode and exported under user_zipcode.
		this.receiveUserZipCode = (String) modelMap.get("user_zipcode");
	}
	
	/**
	 * No-argument form for building an address entirely through setters before export.
	 */
	public ReceivingAddressModel(){}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRsa() {
		return Rsa;
	}

	public void setRsa(String rsa) {
		Rsa = rsa;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getReceiveDefaultAdr() {
		return receiveDefaultAdr;
	}

	public void setReceiveDefaultAdr(String receiveDefaultAdr) {
		this.receiveDefaultAdr = receiveDefaultAdr;
	}
	
	public String getReceiveUserName() {
		return receiveUserName;
	}
	
	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}
	
	public String getReceiveUserPhone() {
		return receiveUserPhone;
	}
	
	public void setReceiveUserPhone(String receiveUserPhone) {
		this.receiveUserPhone = receiveUserPhone;
	}
	
	public String getReceiveUserProvince() {
		return receiveUserProvince;
	}
	
	public void setReceiveUserProvince(String receiveUserProvince) {
		this.receiveUserProvince = receiveUserProvince;
	}
	
	public String getReceiveUserAddress() {
		return receiveUserAddress;
	}
	
	public void setReceiveUserAddress(String receiveUserAddress) {
		this.receiveUserAddress = receiveUserAddress;
	}
	
	public String getReceiveUserZipCode() {
		return receiveUserZipCode;
	}
	
	public void setReceiveUserZipCode(String receiveUserZipCode) {
		this.receiveUserZipCode = receiveUserZipCode;
	}

	// export user receive address xml 
	public String exportReceiveAddressXML() {
		// A new serializer and writer per call keep repeated exports independent.
		XmlSerializer serializer = Xml.newSerializer();
		String xmlCompanionStr = "" ;
		StringWriter writer = null;
		
		try {
			writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// Root tag is UserAdress; children follow in this fixed order: user_id, user_name,
			// user_phone, user_province, user_city, user_district, user_address, user_zipcode,
			// user_default, key.
			serializer.startTag("", "UserAdress");
			serializer.startTag("", "user_id");
			serializer.text(getUserId());
			serializer.endTag("", "user_id");
			serializer.startTag("", "user_name");
			serializer.text(getReceiveUserName());
			serializer.endTag("", "user_name");
			serializer.startTag("", "user_phone");
			serializer.text(getReceiveUserPhone());
			serializer.endTag("", "user_phone");		
			serializer.startTag("", "user_province");
			// Province, city and district come from province, city and area, not from
			// receiveUserProvince, so a model built only from the map exports these three from
			// null fields.
			serializer.text(getProvince());
			serializer.endTag("", "user_province");
			serializer.startTag("", "user_city");
			serializer.text(getCity());
			serializer.endTag("", "user_city");
			serializer.startTag("", "user_district");
			serializer.text(getArea());
			serializer.endTag("", "user_district");
			serializer.startTag("", "user_address");
			serializer.text(getReceiveUserAddress());
			serializer.endTag("", "user_address");		
			serializer.startTag("", "user_zipcode");
			serializer.text(getReceiveUserZipCode());
			serializer.endTag("", "user_zipcode");
			serializer.startTag("", "user_default");
			// user_default carries receiveDefaultAdr as given, with no conversion.
			serializer.text(getReceiveDefaultAdr());
			serializer.endTag("", "user_default");
			serializer.startTag("", "key");
			serializer.text(getRsa());
			serializer.endTag("", "key");
			serializer.endTag("", "UserAdress");
			serializer.endDocument();			
			// Keeps everything after the first 56 characters of the serialized text.
			xmlCompanionStr = writer.toString().substring(56, writer.toString().length());
		} catch (Exception e) {
			// Logs the exception and returns empty, so an empty string is the failure signal for
			// callers.
			e.printStackTrace();
			xmlCompanionStr = "";
		}
		return xmlCompanionStr;
	}
}

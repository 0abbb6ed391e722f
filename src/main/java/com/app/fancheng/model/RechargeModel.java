/*
 * Holds one recharge order as strings and turns it into an XML fragment for upload. Callers fill
 * the fields through the setters first, then call exportOrderInfoXML, which reads them back
 * through the getters in a fixed order. areaCode is stored and returned but is not written into
 * the XML.
 */
package com.app.fancheng.model;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RechargeModel {
	
	/**
	 * Written last, inside the key tag, after all the order fields.
	 */
	private String rsa;
	private String orderId;
	private String userId;
	private String userPhone;
	private String phoneArea;
	private String orderMoney;
	private String trueMoney;
	private String paySuccess;
	private String chongSuccess;
	private String areaCode;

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
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getPhoneArea() {
		return phoneArea;
	}
	public void setPhoneArea(String phoneArea) {
		this.phoneArea = phoneArea;
	}
	public String getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}
	public String getTrueMoney() {
		return trueMoney;
	}
	public void setTrueMoney(String trueMoney) {
		this.trueMoney = trueMoney;
	}
	public String getPaySuccess() {
		return paySuccess;
	}
	public void setPaySuccess(String paySuccess) {
		this.paySuccess = paySuccess;
	}
	public String getChongSuccess() {
		return chongSuccess;
	}
	public void setChongSuccess(String chongSuccess) {
		this.chongSuccess = chongSuccess;
	}
	/**
	 * Builds an OrderInfo element whose children come in this order: orderId, userId, mobileNo
	 * from userPhone, telphoneType from phoneArea, parvalue from orderMoney, sellvalue from
	 * trueMoney, state from paySuccess, flag from chongSuccess, and key from rsa.
	 */
	public String exportOrderInfoXML()
	{
		// Stays empty if any step below throws, so on failure callers get an empty string instead
		// of partial XML.
		String uploadInfo = "";
		XmlSerializer serializer = Xml.newSerializer();
		try {
			StringWriter writer = new StringWriter();
			// Output goes to an in-memory writer, which is read back only after endDocument has
			// run.
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "OrderInfo");

			serializer.startTag("", "orderId");
			serializer.text(this.getOrderId());
			serializer.endTag("", "orderId");
			
			serializer.startTag("", "userId");
			serializer.text(this.getUserId());
			serializer.endTag("", "userId");
			
			serializer.startTag("", "mobileNo");
			serializer.text(this.getUserPhone());
			serializer.endTag("", "mobileNo");

			serializer.startTag("", "telphoneType");
			serializer.text(this.getPhoneArea());
			serializer.endTag("", "telphoneType");
			
			serializer.startTag("", "parvalue");
			serializer.text(this.getOrderMoney());
			serializer.endTag("", "parvalue");

			serializer.startTag("", "sellvalue");
			serializer.text(this.getTrueMoney());
			serializer.endTag("", "sellvalue");
		
			serializer.startTag("", "state");
			serializer.text(this.getPaySuccess());
			serializer.endTag("", "state");
			
			serializer.startTag("", "flag");
			serializer.text(this.getChongSuccess());
			serializer.endTag("", "flag");
		
			serializer.startTag("", "key");
			serializer.text(this.getRsa());
			serializer.endTag("", "key");
			
			serializer.endTag("", "OrderInfo");

			// endDocument closes any open tags and flushes the serializer, so the writer holds the
			// complete text only after this call.
			serializer.endDocument();

			// drop the 56-character XML declaration
			uploadInfo = writer.toString().substring(56,
					writer.toString().length());
		} catch (Exception e) {
			// The error is only printed, and the method still returns the empty string set above.
			e.printStackTrace();
		}
		return uploadInfo;
	}
}

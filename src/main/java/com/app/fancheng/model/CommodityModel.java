/*
 * Carries one commodity or order line and writes it out as XML request bodies. One map constructor
 * fills listing fields from s_-prefixed keys and the other fills order-line fields. Values such as
 * user id, key and buyer details come only through setters. Each export method reads the current
 * fields through the getters, serializes them under fixed tag names with Android's XmlSerializer,
 * and cuts off the first 56 characters of the result. Setters must therefore run before the export
 * that needs their values, and a failure anywhere in an export yields an empty string instead of
 * an exception.
 */
package com.app.fancheng.model;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class CommodityModel {
	
	private String commodityId;
	private String commodityPic;
	private String commodityTitle;
	private String commodityPrice;
	private String commodityOldPrice;
	private String kindColor;
	private String kindSize;
	/**
	 * Purchase count: exported as buy_count and goodsCount, and filled from the goodsCount key by
	 * the order-line constructor.
	 */
	private String kindNum;
	private String areaCode;	
	/* user model Msg */
	private String userId;
	/**
	 * Written into the key element of every export; no constructor sets it, so setRsa must run
	 * first.
	 */
	private String rsa;
	
	/* user buy commodity model */
	private String buyCommodityPrice;
	private String buyCommodityUserName;
	private String buyCommodityUserAdr;
	private String buyCommodityUserPho;
	private String buyCommodityState;
	/**
	 * Exported as payToken by exportBuyCommodityXML and set only through setCommodityUUID.
	 */
	private String commodityUUID;
	private String isHasPay;
	private String attr1;
	private String attr2;
	
	/* user collect commodity order id */
	private String commodityOrderId;
	
	//用户信息
	private String truename;
	//身份证识
	private String identityId;
	
	private String shopId;
	private String shopCount;
	
	@SuppressWarnings("unchecked")
	public CommodityModel(Map<String,Object> modelMap ){
		
		// Listing form: each value is cast to String, so a non-String value throws
		// ClassCastException and an absent key leaves null. Only these five fields are filled.
		this.commodityId = (String) modelMap.get("s_id");
		this.commodityTitle = (String) modelMap.get("s_title");
		this.commodityPic = (String) modelMap.get("s_img");
		this.commodityOldPrice = (String) modelMap.get("s_yuanjia");
		this.commodityPrice = (String) modelMap.get("s_xianjia");
	}
	
	@SuppressWarnings("unchecked")
	public CommodityModel(Map<String,Object> modelMap, String attr){
		
		// Passing a String second argument picks this form, which reads order keys instead, so
		// commodityOldPrice stays null while kindNum, state and both prices are filled.
		this.commodityId = (String) modelMap.get("goodsID");
		this.commodityTitle = (String) modelMap.get("Name");
		this.commodityPic = (String) modelMap.get("s_img");
		this.kindNum = (String) modelMap.get("goodsCount");
		this.buyCommodityPrice = (String) modelMap.get("totalPrice");
		this.buyCommodityState = (String) modelMap.get("state");		
		this.commodityPrice = (String) modelMap.get("price");
		// This orderid value is what exportDeleteOrderCommodityXML sends.
		this.commodityOrderId = (String) modelMap.get("orderid");
	}
	
	public String getCommodityOrderId() {
		return commodityOrderId;
	}

	public void setCommodityOrderId(String commodityOrderId) {
		this.commodityOrderId = commodityOrderId;
	}

	public String getBuyCommodityState() {
		return buyCommodityState;
	}

	public void setBuyCommodityState(String buyCommodityState) {
		this.buyCommodityState = buyCommodityState;
	}

	public String getBuyCommodityPrice() {
		return buyCommodityPrice;
	}

	public void setBuyCommodityPrice(String buyCommodityPrice) {
		this.buyCommodityPrice = buyCommodityPrice;
	}

	public String getBuyCommodityUserName() {
		return buyCommodityUserName;
	}

	public void setBuyCommodityUserName(String buyCommodityUserName) {
		this.buyCommodityUserName = buyCommodityUserName;
	}

	public String getBuyCommodityUserAdr() {
		return buyCommodityUserAdr;
	}

	public void setBuyCommodityUserAdr(String buyCommodityUserAdr) {
		this.buyCommodityUserAdr = buyCommodityUserAdr;
	}

	public String getBuyCommodityUserPho() {
		return buyCommodityUserPho;
	}

	public void setBuyCommodityUserPho(String buyCommodityUserPho) {
		this.buyCommodityUserPho = buyCommodityUserPho;
	}

	public String getCommodityUUID() {
		return commodityUUID;
	}

	public void setCommodityUUID(String commodityUUID) {
		this.commodityUUID = commodityUUID;
	}

	public String getIsHasPay() {
		return isHasPay;
	}

	public void setIsHasPay(String isHasPay) {
		this.isHasPay = isHasPay;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRsa() {
		return rsa;
	}

	public void setRsa(String rsa) {
		this.rsa = rsa;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * Empty model for callers that fill everything through setters before exporting.
	 */
	public CommodityModel(){}
	
	public String getCommodityId() {
		return commodityId;
	}
	
	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}
	
	public String getCommodityPic() {
		return commodityPic;
	}
	public void setCommodityPic(String commodityPic) {
		this.commodityPic = commodityPic;
	}
	
	public String getCommodityTitle() {
		return commodityTitle;
	}
	
	public void setCommodityTitle(String commodityTitle) {
		this.commodityTitle = commodityTitle;
	}
	
	// the area shares its value with the old price
	public String getCommodityArea() {
		return commodityOldPrice;
	}
	
	/**
	 * Example: after new CommodityModel(map) with s_yuanjia "99", setCommodityArea("north") makes
	 * getCommodityOldPrice return "north".
	 */
	public void setCommodityArea(String commodityArea) {
		this.commodityOldPrice = commodityArea;
	}
	
	public String getCommodityPrice() {
		return commodityPrice;
	}
	
	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
	}
	
	public String getCommodityOldPrice() {
		return commodityOldPrice;
	}
	
	public void setCommodityOldPrice(String commodityOldPrice) {
		this.commodityOldPrice = commodityOldPrice;
	}
	
	public String getKindSize() {
		return kindSize;
	}
	
	public void setKindSize(String kindSize) {
		this.kindSize = kindSize;
	}
	
	public String getKindColor() {
		return kindColor;
	}
	
	public void setKindColor(String kindColor) {
		this.kindColor = kindColor;
	}
	
	public String getKindNum() {
		return kindNum;
	}
	
	public void setKindNum(String kindNum) {
		this.kindNum = kindNum;
	}
	
	// export user collect commodity xml 
	public String exportCollectCommodityXML() {
		// A fresh serializer and writer per call keep repeated exports from sharing any state.
		XmlSerializer serializer = Xml.newSerializer();
		String xmlCompanionStr = "" ;
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to true ahead of
			// the root element.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "CollectInfo");
			serializer.startTag("", "user_id");
			// Tag order fixes element order: user_id from userId, Shop_id from commodityId, then
			// key from rsa.
			serializer.text(getUserId());
			serializer.endTag("", "user_id");
			serializer.startTag("", "Shop_id");
			serializer.text(getCommodityId());
			serializer.endTag("", "Shop_id");
			serializer.startTag("", "key");
			serializer.text(getRsa());
			serializer.endTag("", "key");
			serializer.endTag("", "CollectInfo");
			serializer.endDocument();
			// Keeps everything after the first 56 characters of the serialized text; both toString
			// calls return the same content.
			xmlCompanionStr = writer.toString().substring(56, writer.toString().length());
		} catch (Exception e) {
			// Any exception, from the serializer or from the cut above, is logged and becomes an
			// empty return value, so callers must test for empty rather than catch.
			e.printStackTrace();
			xmlCompanionStr = "";
		}
		return xmlCompanionStr;
	}
	
	// export user delete order commodity xml 
		public String exportDeleteOrderCommodityXML() {
			// Same envelope and root name as the collect export, but the middle element is
			// orderid, read from commodityOrderId, which the order-line constructor takes from the
			// orderid key.
			XmlSerializer serializer = Xml.newSerializer();
			String xmlCompanionStr = "" ;
			StringWriter writer = null;
			try {
				writer = new StringWriter();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "CollectInfo");
				serializer.startTag("", "user_id");
				serializer.text(getUserId());
				serializer.endTag("", "user_id");
				serializer.startTag("", "orderid");
				serializer.text(getCommodityOrderId());
				serializer.endTag("", "orderid");
				serializer.startTag("", "key");
				serializer.text(getRsa());
				serializer.endTag("", "key");
				serializer.endTag("", "CollectInfo");
				serializer.endDocument();
				// Same 56-character cut as the other exports; an empty string again signals
				// failure.
				xmlCompanionStr = writer.toString().substring(56, writer.toString().length());
			} catch (Exception e) {
				e.printStackTrace();
				xmlCompanionStr = "";
			}
			return xmlCompanionStr;
		}
	// export user buy commodity xml 
	public String exportBuyCommodityXML() {
		// Buy request with eleven child elements in this order: uid, shop_id, payToken, buy_count,
		// price, state, payAddress, totalPrice, orderName, orderMobile, key.
		XmlSerializer serializer = Xml.newSerializer();
		String xmlCompanionStr = "" ;
		StringWriter writer = null;
		
		try {
			writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "BuyCommodityInfo");
			serializer.startTag("", "uid");
			serializer.text(getUserId());
			serializer.endTag("", "uid");
			serializer.startTag("", "shop_id");
			serializer.text(getCommodityId());
			serializer.endTag("", "shop_id");
			serializer.startTag("", "payToken");
			// payToken comes from commodityUUID, which only setCommodityUUID fills; buy_count
			// comes from kindNum.
			serializer.text(getCommodityUUID());
			serializer.endTag("", "payToken");
			serializer.startTag("", "buy_count");
			serializer.text(getKindNum());
			serializer.endTag("", "buy_count");
			serializer.startTag("", "price");
			serializer.text(getCommodityPrice());
			serializer.endTag("", "price");
			serializer.startTag("", "state");
			serializer.text(getBuyCommodityState());
			serializer.endTag("", "state");
			serializer.startTag("", "payAddress");
			// Buyer address, name and phone have no constructor source and reach the XML only
			// through their setters.
			serializer.text(getBuyCommodityUserAdr());
			serializer.endTag("", "payAddress");
			serializer.startTag("", "totalPrice");
			// totalPrice reads buyCommodityPrice, a separate field from the unit price element
			// above, which reads commodityPrice.
			serializer.text(getBuyCommodityPrice());
			serializer.endTag("", "totalPrice");
			serializer.startTag("", "orderName");
			serializer.text(getBuyCommodityUserName());
			serializer.endTag("", "orderName");
			serializer.startTag("", "orderMobile");
			serializer.text(getBuyCommodityUserPho());
			serializer.endTag("", "orderMobile");
			serializer.startTag("", "key");
			serializer.text(getRsa());
			serializer.endTag("", "key");
			serializer.endTag("", "BuyCommodityInfo");
			serializer.endDocument();
			xmlCompanionStr = writer.toString().substring(56, writer.toString().length());
		} catch (Exception e) {
			e.printStackTrace();
			xmlCompanionStr = "";
		}
		return xmlCompanionStr;
	}	
	
	// export user add shopping car commodity xml 
	public String exportShopCarCommodityXML() {
		// Cart request reuses the BuyCommodityInfo root but with different child names: userID,
		// goodsID, goodsCount and key.
		XmlSerializer serializer = Xml.newSerializer();
		String xmlCompanionStr = "" ;
		StringWriter writer = null;
		
		try {
			writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "BuyCommodityInfo");
			serializer.startTag("", "userID");
			serializer.text(getUserId());
			serializer.endTag("", "userID");
			serializer.startTag("", "goodsID");
			serializer.text(getCommodityId());
			serializer.endTag("", "goodsID");
			serializer.startTag("", "goodsCount");
			// goodsCount reads kindNum, the same field the order-line constructor fills from the
			// goodsCount key, so a model built that way sends back the count it received.
			serializer.text(getKindNum());
			serializer.endTag("", "goodsCount");
			serializer.startTag("", "key");
			serializer.text(getRsa());
			serializer.endTag("", "key");
			serializer.endTag("", "BuyCommodityInfo");
			serializer.endDocument();
			xmlCompanionStr = writer.toString().substring(56, writer.toString().length());
		} catch (Exception e) {
			e.printStackTrace();
			xmlCompanionStr = "";
		}
		return xmlCompanionStr;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getIdentityId() {
		return identityId;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopCount() {
		return shopCount;
	}

	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}
	
}

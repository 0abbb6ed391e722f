/*
 * Holds the parameters of a card order request and reads single values out of XML replies. Most
 * accessors store and return their field, but the user id and password getters return fixed
 * strings and the order-time getter builds a timestamp on each call. Each parser walks a reply
 * with a pull parser and returns the text of the last matching element it saw, or an empty string
 * if it saw none.
 */
package com.app.fancheng.model;

import android.annotation.SuppressLint;
import android.util.Xml;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("SimpleDateFormat")
public class OfcardModel {

	private String userId;//卡商系统登录账号
	private String userPws;//卡商系统登录密码
	private String cardId;//商品编号
	private String cardNum;//购买商品数量
	private String mcType;
	private String sporder_Id;//商户订单号
	private String sporder_Time;
	private String game_UserId;
	private String md5_Str;
	private String ret_Url;
	private String version;
	private String game_Area;
	private String game_Srv;
	
	
	public String getUserId() {
		// Returns the same constant on every call, whatever setUserId stored.
		return "YOUR_OFCARD_USER_ID";
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserPws() {
		// Likewise constant, independent of setUserPws.
		return "YOUR_OFCARD_PASSWORD";
	}
	
	public void setUserPws(String userPws) {
		this.userPws = userPws;
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public String getCardNum() {
		return cardNum;
	}
	
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
	public String getMcType() {
		return mcType;
	}
	
	public void setMcType(String mcType) {
		this.mcType = mcType;
	}
	
	public String getSporder_Id() {
		return sporder_Id;
	}
	
	public void setSporder_Id(String sporder_Id) {
		this.sporder_Id = sporder_Id;
	}
	
	// always the current time, not the stored value
	public String getSporder_Time() {
		Date date = new Date();
		// Fourteen digits: four-digit year, then month, day, 24-hour hour, minute and second, each
		// zero-padded to two digits, in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date);
	}
	
	public void setSporder_Time(String sporder_Time) {
		this.sporder_Time = sporder_Time;
	}
	
	public String getGame_UserId() {
		return game_UserId;
	}
	
	public void setGame_UserId(String game_UserId) {
		this.game_UserId = game_UserId;
	}
	
	public String getMd5_Str() {
		return md5_Str;
	}
	
	public void setMd5_Str(String md5_Str) {
		this.md5_Str = md5_Str;
	}

	public String getRet_Url() {
		return ret_Url;
	}

	public void setRet_Url(String ret_Url) {
		this.ret_Url = ret_Url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGame_Area() {
		return game_Area;
	}

	public void setGame_Area(String game_Area) {
		this.game_Area = game_Area;
	}

	public String getGame_Srv() {
		return game_Srv;
	}

	public void setGame_Srv(String game_Srv) {
		this.game_Srv = game_Srv;
	}
	
	/*
	 * parser phone xml code
	 * */
	public String xmlPhoneMsgParser(String xmlStr){
		
		// Stays empty unless a game_state start tag is found.
		String orderStates = "";
		try {		
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xmlStr));
			// Walks every event up to END_DOCUMENT; getName is null for non-tag events, which the
			// literal-first equals treats as no match.
			int event = xmlPullParser.getEventType();
			
			while(event != XmlPullParser.END_DOCUMENT){
				String name = xmlPullParser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if("game_state".equals(name)){
						// nextText moves the parser to the matching end tag, so the next() below
						// continues after it; a later game_state overwrites this value.
						orderStates = xmlPullParser.nextText();
					}
					break;
				}
				event = xmlPullParser.next();
			}
			
		}  catch (Exception e) {
		}
		// Exceptions are swallowed, so a malformed reply returns whatever was captured before the
		// failure, or an empty string.
		return orderStates;
	}
	
	/*
	 * parser qq price code
	 * */
	public String xmlQQPriceParser(String xmlStr){
		
		String price = "";
		try {		
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xmlStr));
			int event = xmlPullParser.getEventType();
			
			while(event != XmlPullParser.END_DOCUMENT){
				String name = xmlPullParser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// Same walk as xmlPhoneMsgParser but keyed on inprice; for example, a reply
					// containing <inprice>10.5</inprice> returns "10.5" as text.
					if("inprice".equals(name)){
						price = xmlPullParser.nextText();
					}
					break;
				}
				event = xmlPullParser.next();
			}
			
		}  catch (Exception e) {
		}
		return price;
	}
}

/*
 * Carries one entry that is either built from a key/value record map or filled through setters.
 * Every value stays a String. The map gives five of the seven fields, and the other two come only
 * from setters.
 */
package com.app.fancheng.model;

import java.util.Map;

public class YouLeagueModel {
	
	/**
	 * Not read from the record map, so this field and hasEvaluate stay null until their setters
	 * are called.
	 */
	private String hasBuy;
	private String hasEvaluate;
	private String leagueId;
	private String leagueName;
	private String leagueNewMoney;
	private String leagueOldMoney;
	private String leagueImageUrl;
	
	public YouLeagueModel() {

	}
	
	/**
	 * Each value is cast to String. A missing key leaves its field null, and a value of another
	 * type throws ClassCastException.
	 */
	public YouLeagueModel(Map<String, Object> modelMap) {
		leagueId = (String) modelMap.get("s_id");
		leagueName = (String) modelMap.get("s_title");
		leagueNewMoney = (String) modelMap.get("s_xianjia");
		leagueOldMoney = (String) modelMap.get("s_yuanjia");
		leagueImageUrl = (String) modelMap.get("s_img");
	}
	
	
	public String getHasBuy() {
		return hasBuy;
	}


	public void setHasBuy(String hasBuy) {
		this.hasBuy = hasBuy;
	}


	public String getHasEvaluate() {
		return hasEvaluate;
	}


	public void setHasEvaluate(String hasEvaluate) {
		this.hasEvaluate = hasEvaluate;
	}


	public String getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public String getLeagueImageUrl() {
		return leagueImageUrl;
	}

	public void setLeagueImageUrl(String leagueImageUrl) {
		this.leagueImageUrl = leagueImageUrl;
	}

	public String getLeagueNewMoney() {
		return leagueNewMoney;
	}

	public void setLeagueNewMoney(String leagueNewMoney) {
		this.leagueNewMoney = leagueNewMoney;
	}

	public String getLeagueOldMoney() {
		return leagueOldMoney;
	}

	public void setLeagueOldMoney(String leagueOldMoney) {
		this.leagueOldMoney = leagueOldMoney;
	}

	
}

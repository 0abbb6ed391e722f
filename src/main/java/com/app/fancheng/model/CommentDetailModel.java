/*
 * Holds one comment's display values (time, nickname, text and picture), copied once from a
 * key-value map and then read or replaced through plain accessors.
 */
package com.app.fancheng.model;

import java.util.Map;

public class CommentDetailModel {
	
	private String dis_AddTime;
	private String nick_Name;
    private String content;
    private String n_Pic;
       
	@SuppressWarnings("unchecked")
	public CommentDetailModel(Map<String,Object> modelMap ){
		
		// Each value is cast to String, so a non-String entry throws ClassCastException and an
		// absent key leaves the field null; a null map throws NullPointerException.
		this.nick_Name = (String) modelMap.get("nick_name");
		this.dis_AddTime = (String) modelMap.get("dis_addTime");
		this.content = (String) modelMap.get("content");
		this.n_Pic = (String) modelMap.get("n_pic");		
	}
	
	public String getNick_Name() {
		return nick_Name;
	}
	
	public void setNick_Name(String nick_Name) {
		this.nick_Name = nick_Name;
	}
	
	public String getDis_AddTime() {
		return dis_AddTime;
	}
	
	public void setDis_AddTime(String dis_AddTime) {
		this.dis_AddTime = dis_AddTime;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getN_Pic() {
		return n_Pic;
	}

	public void setN_Pic(String n_Pic) {
		this.n_Pic = n_Pic;
	}
}

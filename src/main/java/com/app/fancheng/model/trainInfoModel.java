/*
 * Holds one train search result as strings: station names and codes, times, and a price and
 * remaining-count pair for each seat class. The only constructor copies every field from a
 * key/value record map. The class is Serializable, so whole instances can be written with Java
 * serialization. The getters and setters only read and replace the stored strings, and nothing is
 * computed or validated.
 */
package com.app.fancheng.model;

import java.io.Serializable;
import java.util.Map;

public class trainInfoModel implements Serializable {

	/**
	 * Every field is a String, so serialization needs no custom handling. The map constructor is
	 * the only place that gives the fields their first values.
	 */
	private String end_Station_Name;	//终点站名
	private String swz_Price;	//商务座票价
	private String to_Station_Name;		// 到站名称
	private String start_Station_Name;		//开始站名
	private String from_Station_Name;		//出发站名
	private String from_Station_Code;		//出发站代码
	private String to_Station_Code;		//到站代码
	private String run_Time;		//运行时间
	private String train_Type;		//列车类型
	private String train_No;		//列车号
	private String train_Code;		//列车编号
	private String arrive_Time;		//到达时间
	private String start_Time;		//出发时间
	private String train_Start_Date;		//列车启动日期
	private String swz_Num;		//商务座余票
	private String ydz_Price;		//一等座票价
	private String ydz_Num;		//一等座余票
	private String edz_Price;		//二等座票价
	private String edz_Num;		//二等座余票
	private String rz_Price;		//软座票价
	private String rz_Num;		//软座余票
	private String yz_Price;		//硬座票价
	private String yz_Num;		//硬座余票
	private String wz_Price;		//无座票价
	private String wz_Num;		//无座余票
	private String gjrw_Price;		//高级软卧票价
	private String gjrw_Num;		//高级软卧余票
	private String rw_Price;		//软卧票价
	private String rw_Num;		//软卧余票
	private String yw_Price;		//硬卧票价
	private String yw_Num;		//硬卧余票

	/*
	 * 构造函数
	 */
	public trainInfoModel(Map<String, Object> modelMap)
	{
		// Two conversions are mixed here. Names, codes, times and the *_num values use a (String)
		// cast, which gives null for a missing key and throws ClassCastException for a non-String
		// value. The *_price values use toString(), which accepts numbers but throws
		// NullPointerException when the key is missing.
		end_Station_Name = (String) modelMap.get("end_station_name");
		// For example, a price stored as the Double 553.5 becomes "553.5", and an Integer 553
		// becomes "553".
		swz_Price = modelMap.get("swz_price").toString();
		to_Station_Name = (String) modelMap.get("to_station_name");
		start_Station_Name = (String) modelMap.get("start_station_name");
		from_Station_Name = (String) modelMap.get("from_station_name");
		from_Station_Code = (String) modelMap.get("from_station_code");
		to_Station_Code = (String) modelMap.get("to_station_code");
		run_Time = (String) modelMap.get("run_time");
		train_Type = (String) modelMap.get("train_type");
		train_No = (String) modelMap.get("train_no");
		train_Code = (String) modelMap.get("train_code");
		arrive_Time = (String) modelMap.get("arrive_time");
		start_Time = (String) modelMap.get("start_time");
		train_Start_Date = (String) modelMap.get("train_start_date");
		// A count that arrives as a number rather than a String makes this cast throw, unlike the
		// price lines, which convert numbers.
		swz_Num = (String) modelMap.get("swz_num");
		ydz_Price = modelMap.get("ydz_price").toString();
		ydz_Num = (String) modelMap.get("ydz_num");
		edz_Price = modelMap.get("edz_price").toString();
		edz_Num = (String) modelMap.get("edz_num");
		rz_Price = modelMap.get("rz_price").toString();
		rz_Num = (String) modelMap.get("rz_num");
		yz_Price = modelMap.get("yz_price").toString();
		yz_Num = (String) modelMap.get("yz_num");
		wz_Price = modelMap.get("wz_price").toString();
		wz_Num = (String) modelMap.get("wz_num");
		gjrw_Price = modelMap.get("gjrw_price").toString();
		gjrw_Num = (String) modelMap.get("gjrw_num");
		rw_Price = modelMap.get("rw_price").toString();
		rw_Num = (String) modelMap.get("rw_num");
		yw_Price = modelMap.get("yw_price").toString();
		// If any one of the nine *_price keys is missing, construction stops with
		// NullPointerException, so callers must supply all of them.
		yw_Num = (String) modelMap.get("yw_num");
	}
	/*
	 * 属性设置函数列表
	 */
	public String getEnd_Station_Name() {
		// Getters return the stored reference as is, so a field whose key was missing from the map
		// comes back null.
		return end_Station_Name;
	}
	public void setEnd_Station_Name(String end_Station_Name) {
		this.end_Station_Name = end_Station_Name;
	}
	public String getTo_Station_Name() {
		return to_Station_Name;
	}
	public void setTo_Station_Name(String to_Station_Name) {
		this.to_Station_Name = to_Station_Name;
	}
	public String getStart_Station_Name() {
		return start_Station_Name;
	}
	public void setStart_Station_Name(String start_Station_Name) {
		this.start_Station_Name = start_Station_Name;
	}
	public String getFrom_Station_Name() {
		return from_Station_Name;
	}
	public void setFrom_Station_Name(String from_Station_Name) {
		this.from_Station_Name = from_Station_Name;
	}
	public String getTo_Station_Code() {
		return to_Station_Code;
	}
	public void setTo_Station_Code(String to_Station_Code) {
		this.to_Station_Code = to_Station_Code;
	}
	public String getFrom_Station_Code() {
		return from_Station_Code;
	}
	public void setFrom_Station_Code(String from_Station_Code) {
		this.from_Station_Code = from_Station_Code;
	}
	public String getRun_Time() {
		return run_Time;
	}
	public void setRun_Time(String run_Time) {
		this.run_Time = run_Time;
	}
	public String getTrain_Type() {
		return train_Type;
	}
	public void setTrain_Type(String train_Type) {
		this.train_Type = train_Type;
	}
	public String getTrain_No() {
		return train_No;
	}
	public void setTrain_No(String train_No) {
		this.train_No = train_No;
	}
	public String getTrain_Code() {
		return train_Code;
	}
	public void setTrain_Code(String train_Code) {
		this.train_Code = train_Code;
	}
	public String getStart_Time() {
		return start_Time;
	}
	public void setStart_Time(String start_Time) {
		this.start_Time = start_Time;
	}
	public String getArrive_Time() {
		return arrive_Time;
	}
	public void setArrive_Time(String arrive_Time) {
		this.arrive_Time = arrive_Time;
	}
	public String getTrain_Start_Date() {
		return train_Start_Date;
	}
	public void setTrain_Start_Date(String train_Start_Date) {
		this.train_Start_Date = train_Start_Date;
	}
	/**
	 * Count getters can return null when the record lacked the key, but price fields are never
	 * null right after construction, because toString would have thrown first.
	 */
	public String getSwz_Num() {
		return swz_Num;
	}
	public void setSwz_Num(String swz_Num) {
		this.swz_Num = swz_Num;
	}
	public String getSwz_Price() {
		return swz_Price;
	}
	/**
	 * Setters accept null too, so a price set later can be null even though construction never
	 * leaves one null.
	 */
	public void setSwz_Price(String swz_Price) {
		this.swz_Price = swz_Price;
	}
	public String getYdz_Price() {
		return ydz_Price;
	}
	public void setYdz_Price(String ydz_Price) {
		this.ydz_Price = ydz_Price;
	}
	public String getYdz_Num() {
		return ydz_Num;
	}
	public void setYdz_Num(String ydz_Num) {
		this.ydz_Num = ydz_Num;
	}
	public String getEdz_Price() {
		return edz_Price;
	}
	public void setEdz_Price(String edz_Price) {
		this.edz_Price = edz_Price;
	}
	public String getEdz_Num() {
		return edz_Num;
	}
	public void setEdz_Num(String edz_Num) {
		this.edz_Num = edz_Num;
	}
	public String getRz_Price() {
		return rz_Price;
	}
	public void setRz_Price(String rz_Price) {
		this.rz_Price = rz_Price;
	}
	public String getRz_Num() {
		return rz_Num;
	}
	public void setRz_Num(String rz_Num) {
		this.rz_Num = rz_Num;
	}
	public String getYz_Price() {
		return yz_Price;
	}
	public void setYz_Price(String yz_Price) {
		this.yz_Price = yz_Price;
	}
	public String getYz_Num() {
		return yz_Num;
	}
	public void setYz_Num(String yz_Num) {
		this.yz_Num = yz_Num;
	}
	public String getWz_Price() {
		return wz_Price;
	}
	public void setWz_Price(String wz_Price) {
		this.wz_Price = wz_Price;
	}
	public String getWz_Num() {
		return wz_Num;
	}
	public void setWz_Num(String wz_Num) {
		this.wz_Num = wz_Num;
	}
	public String getGjrw_Price() {
		return gjrw_Price;
	}
	public void setGjrw_Price(String gjrw_Price) {
		this.gjrw_Price = gjrw_Price;
	}
	public String getGjrw_Num() {
		return gjrw_Num;
	}
	public void setGjrw_Num(String gjrw_Num) {
		this.gjrw_Num = gjrw_Num;
	}
	public String getRw_Num() {
		return rw_Num;
	}
	public void setRw_Num(String rw_Num) {
		this.rw_Num = rw_Num;
	}
	public String getRw_Price() {
		return rw_Price;
	}
	public void setRw_Price(String rw_Price) {
		this.rw_Price = rw_Price;
	}
	public String getYw_Price() {
		return yw_Price;
	}
	public void setYw_Price(String yw_Price) {
		this.yw_Price = yw_Price;
	}
	public String getYw_Num() {
		return yw_Num;
	}
	/**
	 * Like every setter here, no check is done, so any string can be stored, including one that
	 * does not parse as a number.
	 */
	public void setYw_Num(String yw_Num) {
		this.yw_Num = yw_Num;
	}
	
}

/*
 * Holds one train listing as strings: the route (start, end, departure and arrival stations with
 * their codes), the train number, code and type, times, run time and start date, and a remaining
 * count and a price for each of nine seat classes. The only constructor copies every value from a
 * Map<String,Object> keyed by lower-case snake_case names. After that, the getters and setters
 * read or overwrite single fields. Prices are converted to text whatever their stored type, while
 * names, codes, times and counts must already be strings in the map.
 */
package com.app.fancheng.conPeople.TrainEntity;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable with only String fields, so a whole instance can be written out. There is no
 * no-argument constructor, so every instance is created from a map.
 */
public class trainInfoModel implements Serializable{
    /****************************************终点站***************************************************************/
    private String end_Station_Name;

    /****************************************到达站***************************************************************/
    private String to_Station_Name;


    /****************************************始发站***************************************************************/
    private String start_Station_Name;

    /****************************************出发地***************************************************************/
    private  String from_Station_Name;

    /****************************************出发地编码***************************************************************/
    private  String from_Station_Code;

    /****************************************到达地编码***************************************************************/
    private  String to_Station_Code;

    /****************************************运行时间***************************************************************/
    private  String run_Time;

    /****************************************车次类型***************************************************************/
    private  String train_Type;
    /****************************************车次编号***************************************************************/
    private  String train_No;
    /****************************************车次号***************************************************************/
    private  String train_Code;
    /****************************************出发时间***************************************************************/
    private  String start_Time;
    /****************************************火车到达时间***************************************************************/
    private  String arrive_Time;
    /****************************************出发日期***************************************************************/
    private  String train_Start_Date;
    /****************************************商务座数量***************************************************************/
    private String swz_Num;
    /****************************************商务座价格***************************************************************/
    private String swz_Price;
    /****************************************一等座数量***************************************************************/
    private String ydz_Num;
    /****************************************一等座价格***************************************************************/
    private String ydz_Price;
    /****************************************二等座数量***************************************************************/
    private String edz_Num;
    /****************************************二等座价格***************************************************************/
    private String edz_Price;

    /**
     * Getters return the stored string unchanged, including null for any cast key the map did not
     * contain.
     */
    public String getEnd_Station_Name() {
        return end_Station_Name;
    }

    public void setEnd_Station_Name(String end_Station_Name) {
        this.end_Station_Name = end_Station_Name;
    }

    /**
     * to_Station_Name and end_Station_Name come from different keys (to_station_name and
     * end_station_name), so they can differ; the same holds for start_Station_Name and
     * from_Station_Name.
     */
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

    /**
     * Fills all 31 fields in one pass. Every price value is dereferenced, so the map must hold all
     * nine *_price keys with non-null values, while the other 22 keys may be missing and then
     * leave their fields null. An exception at any step aborts construction, so no half-filled
     * instance is returned.
     */
    public trainInfoModel(Map<String,Object> modelMap) {
        // Each map key is the lower-case form of its field name, for example end_station_name for
        // end_Station_Name.
        this.end_Station_Name=(String) modelMap.get("end_station_name");
        // Each *_price value goes through toString(), so a stored number such as 553.5 becomes the
        // string "553.5". A missing or null price key throws NullPointerException here.
        this.swz_Price=modelMap.get("swz_price").toString();
        this.to_Station_Name=(String) modelMap.get("to_station_name");
        this.start_Station_Name=(String) modelMap.get("start_station_name");
        this.from_Station_Name=(String) modelMap.get("from_station_name");
        this.from_Station_Code=(String) modelMap.get("from_station_code");
        this.to_Station_Code=(String) modelMap.get("to_station_code");
        // A (String) cast needs the stored value to be a String or null. A number stored under a
        // cast key, such as run_time or any *_num key, makes the constructor throw
        // ClassCastException.
        this.run_Time=(String) modelMap.get("run_time");
        this.train_Type=(String) modelMap.get("train_type");
        this.train_No=(String) modelMap.get("train_no");
        this.train_Code=(String) modelMap.get("train_code");
        this.arrive_Time=(String) modelMap.get("arrive_time");
        this.start_Time=(String) modelMap.get("start_time");
        this.train_Start_Date=(String) modelMap.get("train_start_date");
        // Seat counts keep exactly the string the map held; nothing parses them, so any check on
        // availability must do its own parsing.
        this.swz_Num=(String) modelMap.get("swz_num");
        this.ydz_Price=modelMap.get("ydz_price").toString();
        this.ydz_Num=(String) modelMap.get("ydz_num");
        this.edz_Price=modelMap.get("edz_price").toString();
        this.edz_Num=(String) modelMap.get("edz_num");
        // The rz, yz, wz, gjrw, rw and yw fields are declared at the end of the class. Assigning
        // them here still works, since declaration order does not matter for fields without
        // initializers.
        this.rz_Price=modelMap.get("rz_price").toString();
        this.rz_Num=(String) modelMap.get("rz_num");
        this.yz_Price=modelMap.get("yz_price").toString();
        this.yz_Num=(String) modelMap.get("yz_num");
        this.wz_Price=modelMap.get("wz_price").toString();
        this.wz_Num=(String) modelMap.get("wz_num");
        this.gjrw_Price=modelMap.get("gjrw_price").toString();
        this.gjrw_Num=(String) modelMap.get("gjrw_num");
        this.rw_Price=modelMap.get("rw_price").toString();
        this.rw_Num=(String) modelMap.get("rw_num");
        this.yw_Price=modelMap.get("yw_price").toString();
        this.yw_Num=(String) modelMap.get("yw_num");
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

    /**
     * train_No and train_Code are read from separate keys (train_no and train_code) and are kept
     * independently; neither is derived from the other.
     */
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
     * Counts and prices are returned as text, so comparing or summing them requires the caller to
     * parse them first.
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
     * Setters store the given string as is, without the toString conversion the constructor
     * applies to prices, so a caller must already hold the price as a string.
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

    /**
     * Like every seat class, the rz pair keeps price and count apart: the price was converted with
     * toString in the constructor, and the count was cast.
     */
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

    public void setYw_Num(String yw_Num) {
        this.yw_Num = yw_Num;
    }

    /********************************软座价格***********************************************************************************/

    private  String rz_Price;
    /********************************软座数量***********************************************************************************/

    private  String rz_Num;

    /********************************硬座价格***********************************************************************************/

    private String yz_Price;

    /********************************硬座数量***********************************************************************************/

    private String yz_Num;

    /********************************无座价格***********************************************************************************/

    private String wz_Price;

    /********************************无座数量***********************************************************************************/
    private String wz_Num;
    /********************************高级软卧价格***********************************************************************************/

    private String gjrw_Price;
    /********************************高级软卧数量***********************************************************************************/

    private String gjrw_Num;

    /********************************软卧价格***********************************************************************************/

    private String rw_Price;

    /********************************软卧数量***********************************************************************************/
    private String rw_Num;
    /********************************硬卧价格***********************************************************************************/

    private String yw_Price;

    /********************************硬卧数量***********************************************************************************/

    private String yw_Num;
}

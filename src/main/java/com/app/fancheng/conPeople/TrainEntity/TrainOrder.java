/*
 * Holds one train booking as plain string fields: the journey (stations, codes, times, train code
 * and type, start date), one seat price and seat type, and slots for up to three passengers. The
 * first passenger uses the unsuffixed fields, and the second and third use the fields ending in
 * One and Two. Callers fill the object through its setters, then exportPassengersJSON turns the
 * passenger slots into a JSON array string. How many slots it exports depends on the current text
 * of the static SubmitTrainInfo.add view, not on which fields are set, so every passenger that
 * label reports must be set first.
 */
package com.app.fancheng.conPeople.TrainEntity;

import com.app.fancheng.conPeople.Train.SubmitTrainInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String with no default value, so a getter returns null until its setter has
 * run. Nothing in the class validates, trims or converts the values it stores.
 */
public class TrainOrder implements Serializable {

    /**
     * Kept only through its getter and setter; exportPassengersJSON never reads it, so it does not
     * appear in the passenger JSON.
     */
    private String key;
    /**
     * The journey fields from here down to train_Code are carried with the object through their
     * getters and setters only; exportPassengersJSON reads none of them.
     */
    private String from_Station_Name;
    private String from_Station_Code;
    private String to_Station_Code;
    private String to_Station_Name;
    private String train_Type;
    private String arrive_Time;
    private String start_Time;
    private String train_Start_Date;
    private String train_Code;
    /**
     * First passenger slot. Together with zwCode and passengerId, these fields fill the first JSON
     * object under the keys passengersename, piaotype, piaotypename, passporttypeseid,
     * passporttypeseidname, passportseno, zwcode and passengerid.
     */
    private String passengerseName;
    private String piaoType;
    private String piaoTypeName;
    private String passportTypeseId;
    private String passporttypeseidname;
    private String passportseNo;
    private String zwCode;
    /**
     * Written as the price key of every exported passenger, not only the first, so all passengers
     * in one export carry this same price.
     */
    private String seatPrice;
    /**
     * Becomes zwname for every exported passenger, while zwcode comes from each slot's own zwCode
     * field, so setting zwCodeOne or zwCodeTwo does not change the zwname those passengers get.
     */
    private String seatType;
    private String passengerId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTo_Station_Name() {
        return to_Station_Name;
    }

    public void setTo_Station_Name(String to_Station_Name) {
        this.to_Station_Name = to_Station_Name;
    }

    public String getTrain_Start_Date() {
        return train_Start_Date;
    }

    public void setTrain_Start_Date(String train_Start_Date) {
        this.train_Start_Date = train_Start_Date;
    }

    public String getFrom_Station_Name() {
        return from_Station_Name;
    }

    public void setFrom_Station_Name(String from_Station_Name) {
        this.from_Station_Name = from_Station_Name;
    }

    public String getFrom_Station_Code() {
        return from_Station_Code;
    }

    public void setFrom_Station_Code(String from_Station_Code) {
        this.from_Station_Code = from_Station_Code;
    }

    public String getTo_Station_Code() {
        return to_Station_Code;
    }

    public void setTo_Station_Code(String to_Station_Code) {
        this.to_Station_Code = to_Station_Code;
    }

    public String getTrain_Type() {
        return train_Type;
    }

    public void setTrain_Type(String train_Type) {
        this.train_Type = train_Type;
    }

    public String getArrive_Time() {
        return arrive_Time;
    }

    public void setArrive_Time(String arrive_Time) {
        this.arrive_Time = arrive_Time;
    }

    public String getStart_Time() {
        return start_Time;
    }

    public void setStart_Time(String start_Time) {
        this.start_Time = start_Time;
    }

    public String getTrain_Code() {
        return train_Code;
    }

    public void setTrain_Code(String train_Code) {
        this.train_Code = train_Code;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPiaoType() {
        return piaoType;
    }

    public void setPiaoType(String piaoType) {
        this.piaoType = piaoType;
    }

    public String getPassportTypeseId() {
        return passportTypeseId;
    }

    public void setPassportTypeseId(String passportTypeseId) {
        this.passportTypeseId = passportTypeseId;
    }

    public String getPassengerseName() {
        return passengerseName;
    }

    public void setPassengerseName(String passengerseName) {
        this.passengerseName = passengerseName;
    }

    public String getPiaoTypeName() {
        return piaoTypeName;
    }

    public void setPiaoTypeName(String piaoTypeName) {
        this.piaoTypeName = piaoTypeName;
    }

    public String getPassporttypeseidname() {
        return passporttypeseidname;
    }

    public void setPassporttypeseidname(String passporttypeseidname) {
        this.passporttypeseidname = passporttypeseidname;
    }

    public String getPassportseNo() {
        return passportseNo;
    }

    public void setPassportseNo(String passportseNo) {
        this.passportseNo = passportseNo;
    }

    public String getZwCode() {
        return zwCode;
    }

    public void setZwCode(String zwCode) {
        this.zwCode = zwCode;
    }

    public String getSeatPrice() {
        return seatPrice;
    }

    public void setSeatPrice(String seatPrice) {
        this.seatPrice = seatPrice;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }
    /*******************************乘客2*****************************************
     */
    private String passengerseNameOne;
    /**
     * Second passenger slot, exported as array element 1. It has no price or seat type fields of
     * its own, so it reuses seatPrice and seatType.
     */
    private String passengerIdOne;
    private String piaoTypeNameOne;
    private String piaoTypeOne;
    private String passportTypeseIdOne;
    private String passporttypeseidnameOne;
    private String passportseNoOne;
    private String zwCodeOne;

    public String getPassengerIdOne() {
        return passengerIdOne;
    }

    public void setPassengerIdOne(String passengerIdOne) {
        this.passengerIdOne = passengerIdOne;
    }

    public String getPassengerseNameOne() {
        return passengerseNameOne;
    }

    public void setPassengerseNameOne(String passengerseNameOne) {
        this.passengerseNameOne = passengerseNameOne;
    }

    public String getPiaoTypeOne() {
        return piaoTypeOne;
    }

    public void setPiaoTypeOne(String piaoTypeOne) {
        this.piaoTypeOne = piaoTypeOne;
    }

    public String getPiaoTypeNameOne() {
        return piaoTypeNameOne;
    }

    public void setPiaoTypeNameOne(String piaoTypeNameOne) {
        this.piaoTypeNameOne = piaoTypeNameOne;
    }

    public String getPassportTypeseIdOne() {
        return passportTypeseIdOne;
    }

    public void setPassportTypeseIdOne(String passportTypeseIdOne) {
        this.passportTypeseIdOne = passportTypeseIdOne;
    }

    public String getPassporttypeseidnameOne() {
        return passporttypeseidnameOne;
    }

    public void setPassporttypeseidnameOne(String passporttypeseidnameOne) {
        this.passporttypeseidnameOne = passporttypeseidnameOne;
    }

    public String getPassportseNoOne() {
        return passportseNoOne;
    }

    public void setPassportseNoOne(String passportseNoOne) {
        this.passportseNoOne = passportseNoOne;
    }

    public String getZwCodeOne() {
        return zwCodeOne;
    }

    public void setZwCodeOne(String zwCodeOne) {
        this.zwCodeOne = zwCodeOne;
    }
    /********************************乘客3*****************************************************
     */
    private String passengerIdTwo;
    /**
     * Third passenger slot, read only in the three-passenger branch of exportPassengersJSON. Like
     * the second slot, it reuses seatPrice and seatType.
     */
    private String passengerseNameTwo;
    private String piaoTypeNameTwo;
    private String piaoTypeTwo;
    private String passportTypeseIdTwo;
    private String passporttypeseidnameTwo;
    private String passportseNoTwo;
    private String zwCodeTwo;

    public String getPassengerseNameTwo() {
        return passengerseNameTwo;
    }

    public void setPassengerseNameTwo(String passengerseNameTwo) {
        this.passengerseNameTwo = passengerseNameTwo;
    }

    public String getPassengerIdTwo() {
        return passengerIdTwo;
    }

    public void setPassengerIdTwo(String passengerIdTwo) {
        this.passengerIdTwo = passengerIdTwo;
    }

    public String getPiaoTypeNameTwo() {
        return piaoTypeNameTwo;
    }

    public void setPiaoTypeNameTwo(String piaoTypeNameTwo) {
        this.piaoTypeNameTwo = piaoTypeNameTwo;
    }

    public String getPiaoTypeTwo() {
        return piaoTypeTwo;
    }

    public void setPiaoTypeTwo(String piaoTypeTwo) {
        this.piaoTypeTwo = piaoTypeTwo;
    }

    public String getPassportTypeseIdTwo() {
        return passportTypeseIdTwo;
    }

    public void setPassportTypeseIdTwo(String passportTypeseIdTwo) {
        this.passportTypeseIdTwo = passportTypeseIdTwo;
    }

    public String getPassporttypeseidnameTwo() {
        return passporttypeseidnameTwo;
    }

    public void setPassporttypeseidnameTwo(String passporttypeseidnameTwo) {
        this.passporttypeseidnameTwo = passporttypeseidnameTwo;
    }

    public String getPassportseNoTwo() {
        return passportseNoTwo;
    }

    public void setPassportseNoTwo(String passportseNoTwo) {
        this.passportseNoTwo = passportseNoTwo;
    }

    public String getZwCodeTwo() {
        return zwCodeTwo;
    }

    public void setZwCodeTwo(String zwCodeTwo) {
        this.zwCodeTwo = zwCodeTwo;
    }

    /**
     * Builds the passenger list as a JSON array string. The
     * passenger count is read from the text of the static SubmitTrainInfo.add view, so this must
     * run while that view exists and on a thread allowed to read it.
     */
    public String exportPassengersJSON() {

        // A new array is built on each call, so repeated exports never pile up entries. If the
        // label text matches none of the three branches, the method returns the empty array string
        // [].
        JSONArray passengers = new JSONArray();

        // The branch is chosen by exact string equality with the label text; for example, 已添加2位乘客
        // exports the first two slots. Any other wording, even with one extra space, falls through
        // to the empty array.
        if (SubmitTrainInfo.add.getText().equals("已添加1位乘客")) {
            JSONObject passenger1 = new JSONObject();
            try {
                // Each put writes one key. org.json drops a key whose value is null, so an unset
                // field leaves its key out of the passenger object instead of writing a null.
                passenger1.put("passengerid", this.getPassengerId());
                passenger1.put("passengersename", this.getPassengerseName());
                passenger1.put("piaotype", this.getPiaoType());
                passenger1.put("piaotypename", this.getPiaoTypeName());
                passenger1.put("passporttypeseid", this.getPassportTypeseId());
                passenger1.put("passporttypeseidname", this.getPassporttypeseidname());
                passenger1.put("passportseno", this.getPassportseNo());
                passenger1.put("price", this.getSeatPrice());
                passenger1.put("zwcode", this.getZwCode());
                passenger1.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            passengers.put(passenger1);
        } else if (SubmitTrainInfo.add.getText().equals("已添加2位乘客")) {
            JSONObject passenger1 = new JSONObject();
            JSONObject passenger2 = new JSONObject();
            try {
                passenger1.put("passengerid", this.getPassengerId());
                passenger1.put("passengersename", this.getPassengerseName());
                passenger1.put("piaotype", this.getPiaoType());
                passenger1.put("piaotypename", this.getPiaoTypeName());
                passenger1.put("passporttypeseid", this.getPassportTypeseId());
                passenger1.put("passporttypeseidname", this.getPassporttypeseidname());
                passenger1.put("passportseno", this.getPassportseNo());
                passenger1.put("price", this.getSeatPrice());
                passenger1.put("zwcode", this.getZwCode());
                passenger1.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each passenger has its own try block, so a failure while filling the first object
            // does not stop the second from being filled.
            try {
                passenger2.put("passengerid", this.getPassengerIdOne());
                passenger2.put("passengersename", this.getPassengerseNameOne());
                passenger2.put("piaotype", this.getPiaoTypeOne());
                passenger2.put("piaotypename", this.getPiaoTypeNameOne());
                passenger2.put("passporttypeseid", this.getPassportTypeseIdOne());
                passenger2.put("passporttypeseidname", this.getPassporttypeseidnameOne());
                passenger2.put("passportseno", this.getPassportseNoOne());
                // price and zwname come from the shared seatPrice and seatType, since the second
                // slot has no such fields; only the remaining keys use the One getters.
                passenger2.put("price", this.getSeatPrice());
                passenger2.put("zwcode", this.getZwCodeOne());
                passenger2.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The order of these puts fixes the array order: the unsuffixed slot is at index 0 and
            // the One slot at index 1.
            passengers.put(passenger1);
            passengers.put(passenger2);
        } else if (SubmitTrainInfo.add.getText().equals("最多添加3位乘客")) {
            JSONObject passenger1 = new JSONObject();
            JSONObject passenger2 = new JSONObject();
            JSONObject passenger3 = new JSONObject();
            try {
                passenger1.put("passengerid", this.getPassengerId());
                passenger1.put("passengersename", this.getPassengerseName());
                passenger1.put("piaotype", this.getPiaoType());
                passenger1.put("piaotypename", this.getPiaoTypeName());
                passenger1.put("passporttypeseid", this.getPassportTypeseId());
                passenger1.put("passporttypeseidname", this.getPassporttypeseidname());
                passenger1.put("passportseno", this.getPassportseNo());
                passenger1.put("price", this.getSeatPrice());
                passenger1.put("zwcode", this.getZwCode());
                passenger1.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same keys and the same shared price and zwname as the two-passenger branch, with the
            // One getters feeding the second object.
            try {
                passenger2.put("passengerid", this.getPassengerIdOne());
                passenger2.put("passengersename", this.getPassengerseNameOne());
                passenger2.put("piaotype", this.getPiaoTypeOne());
                passenger2.put("piaotypename", this.getPiaoTypeNameOne());
                passenger2.put("passporttypeseid", this.getPassportTypeseIdOne());
                passenger2.put("passporttypeseidname", this.getPassporttypeseidnameOne());
                passenger2.put("passportseno", this.getPassportseNoOne());
                passenger2.put("price", this.getSeatPrice());
                passenger2.put("zwcode", this.getZwCodeOne());
                passenger2.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The third object repeats the pattern with the Two getters; its price and zwname
            // again come from seatPrice and seatType.
            try {
                passenger3.put("passengerid", this.getPassengerIdTwo());
                passenger3.put("passengersename", this.getPassengerseNameTwo());
                passenger3.put("piaotype", this.getPiaoTypeTwo());
                passenger3.put("piaotypename", this.getPiaoTypeNameTwo());
                passenger3.put("passporttypeseid", this.getPassportTypeseIdTwo());
                passenger3.put("passporttypeseidname", this.getPassporttypeseidnameTwo());
                passenger3.put("passportseno", this.getPassportseNoTwo());
                passenger3.put("price", this.getSeatPrice());
                passenger3.put("zwcode", this.getZwCodeTwo());
                passenger3.put("zwname", this.getSeatType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            passengers.put(passenger1);
            passengers.put(passenger2);
            passengers.put(passenger3);
        }

        // Serialises the array as compact JSON with one object per exported slot, in the order the
        // puts above appended them.
        return passengers.toString();
    }


}

/*
 * Holds one train order as string fields and turns it into XML request bodies. Order and trip
 * values come from a map in the constructor, while uid, key and the three passenger name/card
 * slots are filled only through setters. exportTrainOrderXML writes the full order under a
 * TrainOrder root and decides how many passenger slots carry data by reading the text of the
 * static label SubmitTrainInfo.add. exportDeleteTrainOrderXML writes only the user id, order id
 * and key under a TrainInfo root. Both build the document with Android's XmlSerializer into a
 * StringWriter, drop its first 56 characters, and return an empty string on any exception.
 */
package com.app.fancheng.conPeople.TrainEntity;

import android.util.Xml;

import com.app.fancheng.conPeople.Train.SubmitTrainInfo;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class TrainBackOrderModel implements Serializable {
    private String orderid;

    private String arrStation;
    private String arrTime;

    private String priceOne;


    private String depDate;
    private String depTime;
    private String checi;
    private String depStation;


    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }



    public String getTrainKey() {
        return trainKey;
    }

    public void setTrainKey(String trainKey) {
        this.trainKey = trainKey;
    }

    private String trainKey;
    private String addDate;
    private String stateJuhe;


    /**
     * Copies each value from the map by its exact key with a String cast, so a missing key leaves
     * the field null and a non-String value throws ClassCastException. Keys are case-sensitive:
     * the arrival time is read from "arrTime", while the other keys start with a capital letter,
     * e.g. "DepTime". uid, key, diqu and the three passenger slots are not read here and stay null
     * until their setters run.
     */
    public TrainBackOrderModel(Map<String, Object> mapMsg) {
        orderid = (String) mapMsg.get("Order_id");
        addDate = (String) mapMsg.get("AddDate");
        count = (String) mapMsg.get("Count");
        totalPrice = (String) mapMsg.get("TotalPricePay");
        trainOrderId = (String) mapMsg.get("TrainOrderId");
        linkName = (String) mapMsg.get("LinkName");
        linkPhone = (String) mapMsg.get("LinkPhone");
        priceOne = (String) mapMsg.get("PriceOne");
        depDate = (String) mapMsg.get("DepDate");

        depTime = (String) mapMsg.get("DepTime");
        arrTime= (String) mapMsg.get("arrTime");
        checi = (String) mapMsg.get("CheCi");
        depStation = (String) mapMsg.get("DepStation");
        arrStation = (String) mapMsg.get("ArrStation");
        state = (String) mapMsg.get("State");
        stateJuhe = (String) mapMsg.get("StateJuhe");
    }

    /**
     * Leaves every field null; every value that the exports write has to be supplied through
     * setters.
     */
    public TrainBackOrderModel() {
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getStateJuhe() {
        return stateJuhe;
    }

    public void setStateJuhe(String stateJuhe) {
        this.stateJuhe = stateJuhe;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Written as the uid element in the order XML and as user_id in the TrainInfo XML; set only
     * through setUid.
     */
    private String uid;
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String totalPrice;

    private String count;

    public String getTrainOrderId() {
        return trainOrderId;
    }

    public void setTrainOrderId(String trainOrderId) {
        this.trainOrderId = trainOrderId;
    }

    private String trainOrderId;
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getPriceOne() {
        return priceOne;
    }

    public void setPriceOne(String priceOne) {
        this.priceOne = priceOne;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getCheci() {
        return checi;
    }

    public void setCheci(String checi) {
        this.checi = checi;
    }

    public String getArrStation() {
        return arrStation;
    }

    public void setArrStation(String arrStation) {
        this.arrStation = arrStation;
    }

    public String getDepStation() {
        return depStation;
    }

    public void setDepStation(String depStation) {
        this.depStation = depStation;
    }



    private String linkName;
    private String linkPhone;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    /**
     * Copied unchanged into the last child element, key, of both exported documents.
     */
    private String key;


    public String getDiqu() {
        return diqu;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu;
    }
    private String diqu;

    /**
     * Passenger slots 1 to 3 each hold a name, card type and card number. Slot 1 is always
     * exported with its values; slots 2 and 3 carry values only when the label check in
     * exportTrainOrderXML allows it, and otherwise their elements are written empty.
     */
    private String passengerName1;

    public String getPassengerName1() {
        return passengerName1;
    }

    public void setPassengerName1(String passengerName1) {
        this.passengerName1 = passengerName1;
    }

    public String getCardType1() {
        return cardType1;
    }

    public void setCardType1(String cardType1) {
        this.cardType1 = cardType1;
    }

    public String getCardNo1() {
        return cardNo1;
    }

    public void setCardNo1(String cardNo1) {
        this.cardNo1 = cardNo1;
    }

    private String cardType1;
    private String cardNo1;



    private String cardType2;
    private String passengerName2;



    public String getCardType2() {
        return cardType2;
    }

    public void setCardType2(String cardType2) {
        this.cardType2 = cardType2;
    }

    private String cardNo2;

    public String getPassengerName2() {
        return passengerName2;
    }

    public void setPassengerName2(String passengerName2) {
        this.passengerName2 = passengerName2;
    }



    public String getCardNo2() {
        return cardNo2;
    }

    public void setCardNo2(String cardNo2) {
        this.cardNo2 = cardNo2;
    }


    public String getPassengerName3() {
        return passengerName3;
    }

    public void setPassengerName3(String passengerName3) {
        this.passengerName3 = passengerName3;
    }

    private String passengerName3;

    public String getCardType3() {
        return cardType3;
    }

    public void setCardType3(String cardType3) {
        this.cardType3 = cardType3;
    }

    private String cardType3;


    public String getCardNo3() {
        return cardNo3;
    }

    public void setCardNo3(String cardNo3) {
        this.cardNo3 = cardNo3;
    }

    private String cardNo3;


    /**
     * Serializes the order as a TrainOrder element whose children follow a fixed sequence: uid,
     * count, state, orderid, totalPrice, trainOrderId, linkName, linkPhone, priceOne, depTime,
     * arrTime, depDate, checi, depStation, arrStation, the three passenger slots, diqu and key.
     * All nine passenger elements are always written, empty when a slot is not used, so the
     * element set is the same for one, two or three passengers.
     */
    public String exportTrainOrderXML() {
        String str = "";
        XmlSerializer serializer = Xml.newSerializer();
        try {
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // The true argument marks the document standalone. The declaration written here is
            // what the fixed 56-character cut removes afterwards, so changing these arguments can
            // change its length.
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "TrainOrder");
            serializer.startTag("", "uid");
            serializer.text(getUid());
            serializer.endTag("", "uid");
            serializer.startTag("", "count");
            serializer.text(getCount());
            serializer.endTag("", "count");
            serializer.startTag("", "state");
            serializer.text(getState());
            serializer.endTag("", "state");
            serializer.startTag("", "orderid");
            serializer.text(getOrderid());
            serializer.endTag("", "orderid");
            serializer.startTag("", "totalPrice");
            serializer.text(getTotalPrice());
            serializer.endTag("", "totalPrice");
            serializer.startTag("", "trainOrderId");
            serializer.text(getTrainOrderId());
            serializer.endTag("", "trainOrderId");
            serializer.startTag("", "linkName");
            serializer.text(getLinkName());
            serializer.endTag("", "linkName");
            serializer.startTag("", "linkPhone");
            serializer.text(getLinkPhone());
            serializer.endTag("", "linkPhone");
            serializer.startTag("", "priceOne");
            serializer.text(getPriceOne());
            serializer.endTag("", "priceOne");
            serializer.startTag("", "depTime");
            serializer.text(getDepTime());
            serializer.endTag("", "depTime");
            serializer.startTag("", "arrTime");
            serializer.text(getArrTime());
            serializer.endTag("", "arrTime");
            serializer.startTag("", "depDate");
            serializer.text(getDepDate());
            serializer.endTag("", "depDate");
            serializer.startTag("", "checi");
            serializer.text(getCheci());
            serializer.endTag("", "checi");
            serializer.startTag("", "depStation");
            serializer.text(getDepStation());
            serializer.endTag("", "depStation");
            serializer.startTag("", "arrStation");
            serializer.text(getArrStation());
            serializer.endTag("", "arrStation");
            serializer.startTag("", "passengerName1");
            serializer.text(getPassengerName1());
            serializer.endTag("", "passengerName1");
            serializer.startTag("", "cardType1");
            serializer.text(getCardType1());
            serializer.endTag("", "cardType1");
            serializer.startTag("", "cardNo1");
            serializer.text(getCardNo1());
            serializer.endTag("", "cardNo1");
            // Passenger 2 is exported when the label's current text equals either of the two
            // strings compared here. Any other text writes empty passengerName2, cardType2 and
            // cardNo2 elements. The XML therefore follows whatever the UI label shows at call
            // time. If SubmitTrainInfo.add is null, the NullPointerException is caught below and
            // the method returns an empty string.
            if (SubmitTrainInfo.add.getText().equals("已添加2位乘客") || SubmitTrainInfo.add.getText().equals("最多添加3位乘客")) {
                serializer.startTag("", "passengerName2");
                serializer.text(getPassengerName2());
                serializer.endTag("", "passengerName2");
                serializer.startTag("", "cardType2");
                serializer.text(getCardType2());
                serializer.endTag("", "cardType2");
                serializer.startTag("", "cardNo2");
                serializer.text(getCardNo2());
                serializer.endTag("", "cardNo2");

            } else {
                serializer.startTag("", "passengerName2");
                serializer.text("");
                serializer.endTag("", "passengerName2");
                serializer.startTag("", "cardType2");
                serializer.text("");
                serializer.endTag("", "cardType2");
                serializer.startTag("", "cardNo2");
                serializer.text("");
                serializer.endTag("", "cardNo2");
            }

            // Passenger 3 uses a stricter check: only the second of the two strings above enables
            // it. A label matching the first string therefore exports two passengers, and slot 3
            // is written empty.
            if (SubmitTrainInfo.add.getText().equals("最多添加3位乘客")) {
                serializer.startTag("", "passengerName3");
                serializer.text(getPassengerName3());
                serializer.endTag("", "passengerName3");
                serializer.startTag("", "cardType3");
                serializer.text(getCardType3());
                serializer.endTag("", "cardType3");
                serializer.startTag("", "cardNo3");
                serializer.text(getCardNo3());
                serializer.endTag("", "cardNo3");

            } else {
                serializer.startTag("", "passengerName3");
                serializer.text("");
                serializer.endTag("", "passengerName3");
                serializer.startTag("", "cardType3");
                serializer.text("");
                serializer.endTag("", "cardType3");
                serializer.startTag("", "cardNo3");
                serializer.text("");
                serializer.endTag("", "cardNo3");
            }
            // diqu is always written as the constant "0", whatever has been set on this object.
            serializer.startTag("", "diqu");
            serializer.text("0");
            serializer.endTag("", "diqu");
            serializer.startTag("", "key");
            serializer.text(getKey());
            serializer.endTag("", "key");
            serializer.endTag("", "TrainOrder");
            serializer.endDocument();
            // The cut that follows keeps everything from index 56 on, so it relies on the
            // serializer's declaration being exactly 56 characters long. Output shorter than that
            // makes substring throw, and the catch turns that into an empty result.
            String reString = writer.toString();

            // drop the leading XML declaration
            str = str + reString.substring(56, reString.length());

        } catch (Exception e) {
            // Any exception from the serializer, the label check or the substring is printed and
            // swallowed. str then still holds the empty string it started with, and that is what
            // the caller receives.
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Builds a smaller TrainInfo document with user_id, order_id, diqu and key in that order,
     * reading only uid, orderid and key from this object. diqu is again the constant "0".
     */
    public String exportDeleteTrainOrderXML() {
        String str = "";
        XmlSerializer serializer = Xml.newSerializer();
        try {
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "TrainInfo");

            serializer.startTag("", "user_id");
            serializer.text(getUid());
            serializer.endTag("", "user_id");
            serializer.startTag("", "order_id");
            serializer.text(getOrderid());
            serializer.endTag("", "order_id");
            serializer.startTag("", "diqu");
            serializer.text("0");
            serializer.endTag("", "diqu");
            serializer.startTag("", "key");
            serializer.text(getKey());
            serializer.endTag("", "key");
            serializer.endTag("", "TrainInfo");
            serializer.endDocument();
            // Gets the same fixed 56-character cut as the order export, so it depends on the same
            // declaration length; on any exception the method returns an empty string.
            String reString = writer.toString();

            // drop the leading XML declaration
            str = str + reString.substring(56, reString.length());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}

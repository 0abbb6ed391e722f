/*
 * Holds the parameters of one train search as plain strings, each written and read through its own
 * setter and getter; nothing here checks, converts or fills in a default value. Implementing
 * Serializable lets an instance travel inside an Intent or Bundle, and the fixed serialVersionUID
 * keeps serialized forms readable across builds.
 */
package com.app.fancheng.conPeople.TrainEntity;

import java.io.Serializable;

/**
 * What the train search screen asks for: the two stations, their codes and the date.
 */
public class searchTrainEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String origin;
    private String destination;
    private String depDate;
    private String depCode;
    private String arrCode;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }
}

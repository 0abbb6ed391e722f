/*
 * Serializable holder for one passenger's four string values (passengerseName,
 * passporttypeseidname, piaoType, passportseNo), exposed only through plain getters and setters
 * with no checks or conversions.
 */
package com.app.fancheng.conPeople.TrainEntity;

import java.io.Serializable;

/**
 * 个人信息
 */

public class PersonalInformation implements Serializable {

    /**
     * All four fields start null, and each setter stores exactly what it is given, including null
     * or an empty string.
     */
    private String passengerseName;
    private String passporttypeseidname;
    private String piaoType;
    private String passportseNo;


    public String getPassengerseName() {
        return passengerseName;
    }

    public void setPassengerseName(String passengerseName) {
        this.passengerseName = passengerseName;
    }

    public String getPassporttypeseidname() {
        return passporttypeseidname;
    }

    public void setPassporttypeseidname(String passporttypeseidname) {
        this.passporttypeseidname = passporttypeseidname;
    }

    public String getPiaoType() {
        return piaoType;
    }

    public void setPiaoType(String piaoType) {
        this.piaoType = piaoType;
    }

    public String getPassportseNo() {
        return passportseNo;
    }

    public void setPassportseNo(String passportseNo) {
        this.passportseNo = passportseNo;
    }

}

package com.app.fancheng.util;

public class Utils {

    public static String getStringMD5(String text) {
        return text;
    }

    public static String trainType(String type) {
        return type;
    }

    public static String trainSeat(String edz, String ydz, String swz) {
        return "";
    }

    public static String trainSeatOne(String yz, String rz, String wz, String gjrw, String rw, String yw) {
        return "";
    }
}

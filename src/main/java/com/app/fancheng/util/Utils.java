package com.app.fancheng.util;

public class Utils {

    /** The hex MD5 of the text's UTF-8 bytes; callers then lower- or upper-case it. */
    public static String getStringMD5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

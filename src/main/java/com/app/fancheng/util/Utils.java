package com.app.fancheng.util;

public class Utils {

    /** The hex MD5 of the text's UTF-8 bytes; callers then lower- or upper-case it. */
    public static String getStringMD5(String text) {
        try {
            // A null text fails here too and comes out as an IllegalStateException, like the
            // checked encoding and algorithm errors.
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255, so each byte is exactly two lower-case digits (-1
                // becomes ff), 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The label shown before a train code, by the train's type letter. */
    public static String trainType(String type) {
        if ("G".equals(type)) {
            return "高铁";
        } else if ("D".equals(type)) {
            return "动车";
        } else if ("C".equals(type)) {
            return "城际";
        } else if ("Z".equals(type)) {
            return "直达";
        } else if ("T".equals(type)) {
            return "特快";
        } else if ("K".equals(type)) {
            return "快速";
        }
        // A null or unknown letter falls through to 普通.
        return "普通";
    }

    /** The first seat class a high-speed train offers (its count is not "--"): 二等座, 一等座 or 商务座. */
    public static String trainSeat(String edz, String ydz, String swz) {
        return firstOffered(new String[] {edz, ydz, swz}, new String[] {"二等座", "一等座", "商务座"});
    }

    /** The first seat class an ordinary train offers: 硬座, 软座, 无座, 高级软卧, 软卧 or 硬卧. */
    public static String trainSeatOne(String yz, String rz, String wz, String gjrw, String rw, String yw) {
        return firstOffered(new String[] {yz, rz, wz, gjrw, rw, yw},
                new String[] {"硬座", "软座", "无座", "高级软卧", "软卧", "硬卧"});
    }

    /**
     * counts and names match by position. A null count is skipped like "--". If no class is
     * offered, the first name is returned anyway.
     */
    private static String firstOffered(String[] counts, String[] names) {
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != null && !counts[i].equals("--")) {
                return names[i];
            }
        }
        return names[0];
    }
}

package com.app.fancheng.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.fancheng.model.CommodityModel;

/**
 * The app's stored values: the cached bodies of the banner and news requests, the logged-in user,
 * the last phone number topped up and the goods choice made in BabyPopWindow. A value never stored
 * reads as "".
 */
public class CommPrefrences {

    private static final String NEWS_ONE = "newsOne";
    private static final String INFOR_SUB = "inforSub";
    private static final String USER = "user";

    private final Context context;

    public CommPrefrences(Context context) {
        // Keeping the application context means no Activity is held by this object. The given
        // context is the fallback when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each group of values lives in its own file: "newsOne", "inforSub", "user" and "kind".
     */
    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void put(String name, String key, String value) {
        // apply() writes to disk in the background. A read right after it already sees the new
        // value.
        prefs(name).edit().putString(key, value).apply();
    }

    private String get(String name, String key) {
        // Missing keys read as "", so callers test for "" rather than null.
        return prefs(name).getString(key, "");
    }

    /** Banner and slider bodies, by module key. */
    public String getNewsOne(String key) {
        return get(NEWS_ONE, key);
    }

    public void saveNewsOne(String body, String key) {
        put(NEWS_ONE, key, body);
    }

    /** News list bodies, by news type. */
    public String getInforSub(String tag) {
        return get(INFOR_SUB, tag);
    }

    public void saveInforSub(String body, String tag) {
        put(INFOR_SUB, tag, body);
    }

    public void saveUserInfo(String userId, String userName, String phone) {
        // All three values go in one edit, so none is stored without the others.
        prefs(USER).edit().putString("userId", userId).putString("userName", userName)
                .putString("userPhone", phone).apply();
    }

    /** Logging out: the user's id, name and phone read as "" again. */
    public void clearUserInfo() {
        // The topped-up "phone" shares this file but survives logout.
        prefs(USER).edit().remove("userId").remove("userName").remove("userPhone").apply();
    }

    public String getUserId() {
        return get(USER, "userId");
    }

    public String getUserName() {
        return get(USER, "userName");
    }

    public String getUserPhone() {
        return get(USER, "userPhone");
    }

    /** The number last topped up. */
    public String getPhone() {
        return get(USER, "phone");
    }

    public void saveTelephone(String phone) {
        put(USER, "phone", phone);
    }

    /** The attributes, count, colour and size chosen in BabyPopWindow. */
    public void saveUserSelectKindMsg(CommodityModel model) {
        // This overwrites the previous choice. There is one stored choice for the whole app, not
        // one per goods.
        prefs("kind").edit().putString("attr1", model.getAttr1()).putString("attr2", model.getAttr2())
                .putString("kindColor", model.getKindColor()).putString("kindNum", model.getKindNum())
                .putString("kindSize", model.getKindSize()).apply();
    }

    public CommodityModel getUserSelectKindMsg() {
        // Before the first save, every field is "".
        CommodityModel model = new CommodityModel();
        model.setAttr1(get("kind", "attr1"));
        model.setAttr2(get("kind", "attr2"));
        model.setKindColor(get("kind", "kindColor"));
        model.setKindNum(get("kind", "kindNum"));
        model.setKindSize(get("kind", "kindSize"));
        return model;
    }
}

package com.app.fancheng.util;

/**
 * Every backend address. Each caller appends its query to a constant exactly as written, so a
 * constant ends where that text can follow it. HOST is the one place that names the server: this
 * machine, where the replacement in stubs/ listens.
 */
public class CommonUrl {

    /**
     * HOST ends with a slash because every path below is appended without one.
     */
    public static final String HOST = "http://localhost:8086/";

    // banners and news
    public static final String getHeaderSliderImg = HOST + "slider?v=1";
    /**
     * Constants ending in "?" take "name=value" pairs joined by "&", as CommodityGrid builds them.
     */
    public static final String getYouJinDiNews = HOST + "news/list?";
    /**
     * Ends in "id=", so the caller appends only the id. The same holds for getCommodityPic and
     * getPhoneArea.
     */
    public static final String showNewsMsgDetail = HOST + "news/detail?id=";

    // goods
    public static final String getCommodityGrid = HOST + "goods/kind?";
    public static final String getCommodityDetail = HOST + "goods/detail?";
    /**
     * These have no "?". The shown callers post form parameters to collect, cart and buy.
     */
    public static final String collectCommodity = HOST + "goods/collect";
    public static final String addShopCarCommodity = HOST + "goods/cart";
    public static final String buyCommodity = HOST + "goods/buy";
    public static final String getCommodityPic = HOST + "goods/pic?modular_id=";
    public static final String getCommodityClassification = HOST + "goods/class?";
    public static final String getShopInformation = HOST + "goods/attr?";
    public static final String getShopCarCommodity = HOST + "cart/list?";
    public static final String deleteShopCarCommodity = HOST + "cart/delete";
    public static final String getUserReceiveAddressList = HOST + "address/list?";
    public static final String userAddNewReceiveAddress = HOST + "address/add?";

    // mine
    public static final String userLogin = HOST + "user/login";
    public static final String postUserHeaderImg = HOST + "user/avatar";
    public static final String userFeedback = HOST + "user/feedback";
    public static final String getUserAllOrder = HOST + "order/list?";
    public static final String deleteUserOrder = HOST + "order/delete";
    public static final String getUserCollect = HOST + "collect/list?";
    public static final String deleteUserCollect = HOST + "collect/delete";

    // phone top-up
    public static final String getPhoneArea = HOST + "phone/area?mobile=";
    public static final String ofPhoneFare = HOST + "phone/recharge?";
    public static final String postDataToSql = HOST + "phone/order";

    // train
    public static final String trainOrder = HOST + "train/order";
    public static final String trainOrderRecord = HOST + "train/record";
    public static final String trainCity = HOST + "train/city?";
    public static final String trainList = HOST + "train/list?";
}

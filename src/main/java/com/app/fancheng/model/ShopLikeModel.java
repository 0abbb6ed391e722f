package com.app.fancheng.model;

public class ShopLikeModel {
    public String getImg() { return null; }
    public String getTitle() { return null; }
    public String getYuanjia() { return null; }
    public String getXianjia() { return null; }
}

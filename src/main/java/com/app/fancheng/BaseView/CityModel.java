package com.app.fancheng.BaseView;

public class CityModel {
    public String getNameSort() { return ""; }
}

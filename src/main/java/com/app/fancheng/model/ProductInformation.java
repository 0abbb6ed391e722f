package com.app.fancheng.model;

import java.util.Map;

public class ProductInformation {

    public ProductInformation(Map<String, Object> map) {
    }

    public String getAttributeName() { return null; }
    public String getValueStr0() { return null; }
    public String getValueStr1() { return null; }
    public String getValueStr2() { return null; }
    public String getValueStr3() { return null; }
    public String getValueStr4() { return null; }
}

package com.app.fancheng.model;

import java.util.Map;

/**
 * One attribute group of a goods (getShopInformation): its name and up to five values, sent as
 * "attr_name" and "attr_value" (the values joined by ","). A value the group lacks reads null.
 */
public class ProductInformation {
	
	private String attributeName;
	private String[] values = new String[5];
	
	public ProductInformation(Map<String, Object> modelMap) {
		attributeName = (String) modelMap.get("attr_name");
		String valueStr = (String) modelMap.get("attr_value");
		// A null or empty attr_value leaves all five values null.
		if (valueStr != null && !valueStr.equals("")) {
			// E.g. "S,M,L,XL,XXL,XXXL" puts S through XXL in values[0..4] and drops XXXL; "S,M"
			// leaves values[2..4] null.
			String[] parts = valueStr.split(",");
			for (int i = 0; i < parts.length && i < values.length; i++) {
				values[i] = parts[i];
			}
		}
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	
	public String getValueStr0() {
		return values[0];
	}
	
	public String getValueStr1() {
		return values[1];
	}
	
	public String getValueStr2() {
		return values[2];
	}
	
	public String getValueStr3() {
		return values[3];
	}
	
	public String getValueStr4() {
		return values[4];
	}
}

package com.app.fancheng.BaseView;

/**
 * One city of the city picker: its name and the first letter of its pinyin, by which the list of
 * all cities is sorted (PinyinComparator).
 */
public class CityModel {

    private String cityName;
    /**
     * Cities with an equal nameSort are listed together under one letter heading.
     */
    private String nameSort;

    public CityModel(String cityName, String nameSort) {
        this.cityName = cityName;
        this.nameSort = nameSort;
    }

    public String getCityName() {
        return cityName;
    }

    public String getNameSort() {
        return nameSort;
    }
}

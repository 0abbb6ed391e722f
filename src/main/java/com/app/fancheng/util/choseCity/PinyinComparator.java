package com.app.fancheng.util.choseCity;

import com.app.fancheng.BaseView.CityModel;

import java.util.Comparator;

/*
 * 按首字母排序排序实现类
 */

public class PinyinComparator implements Comparator<CityModel> {
    @Override
    public int compare(CityModel lhs, CityModel rhs) {
        // "@" always sorts first and "-" always sorts last. Every other key falls back to plain
        // string order on getNameSort. Equal keys, "@" or "-" included, compare as equal.
        if (lhs.getNameSort().equals(rhs.getNameSort())) {
            return 0;
        } else if (lhs.getNameSort().equals("@") || rhs.getNameSort().equals("-")) {
            return -1;
        } else if (lhs.getNameSort().equals("-") || rhs.getNameSort().equals("@")) {
            return 1;
        } else {
            return lhs.getNameSort().compareTo(rhs.getNameSort());
        }
    }

}

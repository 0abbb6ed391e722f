package com.app.fancheng.util;

import android.content.Context;
import android.view.View;

public class ProvincePopWindow {

    public interface OnItemClickListener {
        void onClickOKPop(String province, String city, String area);
    }

    public ProvincePopWindow(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public void showAsDropDown(View parent) {
    }
}

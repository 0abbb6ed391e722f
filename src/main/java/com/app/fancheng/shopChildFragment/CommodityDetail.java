package com.app.fancheng.shopChildFragment;

public class CommodityDetail extends android.app.Activity {
}

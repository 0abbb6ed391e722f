package com.app.fancheng.shopChildFragment;

public class CommodityGrid extends android.app.Activity {
}

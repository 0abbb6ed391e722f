package com.app.fancheng.conPeople.Train;

public class PlaneCityChoose extends android.app.Activity {
}

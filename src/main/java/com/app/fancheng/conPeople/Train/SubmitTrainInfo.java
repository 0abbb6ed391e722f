package com.app.fancheng.conPeople.Train;

import android.app.Activity;
import android.widget.TextView;

public class SubmitTrainInfo extends Activity {
    public static TextView add;
}

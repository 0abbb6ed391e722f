/*
 * A plain Dialog whose content is built in code: a horizontal row with a spinner and a text view.
 * It is obtained through createDialog, and its text is set through the chainable setMessage.
 */
package com.app.fancheng.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView message;

    private CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not dp, so the spacing shrinks on denser screens.
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(24, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Returns this so the text can be set in the same expression as createDialog.
     */
    public CustomProgressDialog setMessage(String text) {
        message.setText(text);
        return this;
    }
}

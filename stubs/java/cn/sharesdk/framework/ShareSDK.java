package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stands in for ShareSDK's framework entry (cn.sharesdk.framework.ShareSDK), which is not served
 * here. Sharing goes through Android's own share sheet (see OnekeyShare), so there is nothing to
 * set up.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}

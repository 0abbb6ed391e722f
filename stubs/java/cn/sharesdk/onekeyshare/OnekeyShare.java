package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.fancheng.fanchengnetwork.R;

/**
 * Stands in for ShareSDK's one-key share dialog (cn.sharesdk.onekeyshare.OnekeyShare), which is
 * not served here. show() hands the title, text and link to Android's share sheet: an
 * Intent.ACTION_SEND of plain text through Intent.createChooser. The picture, comment and site
 * of the platform-specific fields have no place there.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {}

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link of the title; it is the link shared. */
    public void setTitleUrl(String url) {
        this.titleUrl = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String url) {}

    /** The link shared when no title link is set. */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {}

    public void setSite(String site) {}

    public void setSiteUrl(String url) {}

    /** Opens the share sheet: subject = title, text = the text, followed by the link unless the
     * text already holds it. */
    public void show(Context context) {
        String link = titleUrl != null ? titleUrl : url;
        String body = text == null ? "" : text;
        if (link != null && !body.contains(link)) {
            body = body.isEmpty() ? link : body + " " + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.news_share_to));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}

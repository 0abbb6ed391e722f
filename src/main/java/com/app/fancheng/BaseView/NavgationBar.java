/*
 * Builds a header bar by inflating a shared layout into itself, holding a title text and two
 * buttons that stay invisible until a style shows them. init(HeaderStyle, String) sets the title
 * and chooses which buttons appear, and clicks on those buttons reach the registered listener as
 * index 1 or 2.
 */
package com.app.fancheng.BaseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.R;

public class NavgationBar extends LinearLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View mHeader;

    public Button mIvLogo;

    private LinearLayout mLayoutLeftContainer;
    private LinearLayout mLayoutMiddleContainer;
    private LinearLayout mLayoutMiddleImageButtonLayout;
    private LinearLayout mLayoutTitle;
    private TextView mHtvSubTitle;
    public Button mIbMiddleImageButton;

    private OnClickListener mClickListener;

    /**
     * Takes the bar's own nested OnClickListener type rather than View.OnClickListener, so this
     * overloads View's setter instead of replacing it; the bar handles its buttons' clicks itself
     * and forwards them here.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public NavgationBar(Context context) {
        super(context);
        init(context);
    }

    public NavgationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this method. initViews has to come after the inflate, because every
     * lookup searches inside mHeader.
     */
    public void init(Context context) {
        mInflater = LayoutInflater.from(context);
        // Inflated without a parent, then added across the bar's full width.
        mHeader = mInflater.inflate(R.layout.common_headerbar, null);
        this.addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * Both buttons start invisible and use this bar as their click handler, and the left container
     * is forced visible.
     */
    public void initViews() {
        mIvLogo = (Button) findViewByHeaderId(R.id.header_iv_logo);
        mIvLogo.setVisibility(View.INVISIBLE);
        mIvLogo.setOnClickListener(this);

        mLayoutLeftContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_leftview_container);
        mLayoutLeftContainer.setVisibility(View.VISIBLE);

        mLayoutMiddleContainer = (LinearLayout) findViewByHeaderId(R.id.header_layout_middleview_container);

        mLayoutTitle = (LinearLayout) findViewByHeaderId(R.id.header_layout_title);

        mHtvSubTitle = (TextView) findViewByHeaderId(R.id.header_htv_subtitle);

        mLayoutMiddleImageButtonLayout = (LinearLayout) findViewByHeaderId(R.id.header_layout_middle_imagebuttonlayout);

        mIbMiddleImageButton = (Button) findViewByHeaderId(R.id.header_ib_middle_imagebutton);
        mIbMiddleImageButton.setVisibility(View.INVISIBLE);
        mIbMiddleImageButton.setOnClickListener(this);
    }

    public View findViewByHeaderId(int resid) {
        return mHeader.findViewById(resid);
    }

    /**
     * TITLE_NEARBY_PEOPLE and TITLE_NEARBY_GROUP fall through to the default branch, which leaves
     * the title and buttons unchanged.
     */
    public void init(HeaderStyle style, String title) {
        switch (style) {
            case DEFAULT_TITLE:
                defaultTitle(title);
                break;
            case TITLE_RIGHT_TEXT:
                finishPage(title);
                break;
            case TITLE_RIGHT_IMAGEBUTTON:
                showBackAndSearch(title);
                break;
            case TITLE_BACK_RIGHT:
                showBackAndRight(title);
                break;
            default:
                break;
        }
    }

    public void defaultTitle(String title) {
        mHtvSubTitle.setText(title);
    }

    /**
     * Shows the logo button, which reports index 1, next to the title.
     */
    public void finishPage(String name) {
        mHtvSubTitle.setText(name);
        mIvLogo.setVisibility(View.VISIBLE);
    }

    public void showBackAndSearch(String titleName) {
        mIbMiddleImageButton.setVisibility(View.VISIBLE);
        mHtvSubTitle.setText(titleName);
    }

    public void showBackAndRight(String titleName) {
        mIbMiddleImageButton.setVisibility(View.VISIBLE);
        mIvLogo.setVisibility(View.VISIBLE);
        mHtvSubTitle.setText(titleName);
    }

    /**
     * The logo button maps to index 1 and the middle button to index 2; clicks from any other id
     * are ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Header
            case R.id.header_iv_logo:
                mClickListener.onClickListener(1);
                break;
            case R.id.header_ib_middle_imagebutton:
                mClickListener.onClickListener(2);
                break;

            default:
                break;
        }
    }

    public static enum HeaderStyle {
        DEFAULT_TITLE, TITLE_RIGHT_TEXT, TITLE_RIGHT_IMAGEBUTTON, TITLE_NEARBY_PEOPLE, TITLE_NEARBY_GROUP, TITLE_BACK_RIGHT
    }

    public interface OnClickListener {
        /**
         * @param index 1：左侧按钮，2：中间按钮
         */
        void onClickListener(int index);

    }
}

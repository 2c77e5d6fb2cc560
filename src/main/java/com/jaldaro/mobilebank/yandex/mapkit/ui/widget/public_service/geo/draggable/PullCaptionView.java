/*
 * Horizontal caption row made of an arrow image followed by a label. DragViewWrapperLayout
 * switches it between two states: showMapCaption while its panel is open and showListCaption while
 * the panel is closed. Each state sets a matching string and arrow drawable.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.draggable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class PullCaptionView extends LinearLayout {

    /**
     * The arrow and the label are this view's own children, made with it.
     */
    protected ImageView mArrowImage;

    protected TextView mPullLabel;

    public PullCaptionView(Context context) {
        super(context);
        initViewProperties();
    }

    public PullCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewProperties();
    }

    public PullCaptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewProperties();
    }

    public void showMapCaption() {
        mPullLabel.setText(R.string.label_pull_to_see_map);
        mArrowImage.setImageResource(R.drawable.ic_geo_arrow_down_white);
    }

    public void showListCaption() {
        mPullLabel.setText(R.string.label_pull_to_see_list);
        mArrowImage.setImageResource(R.drawable.ic_geo_arrow_up_white);
    }

    /**
     * Every constructor calls this, so both children exist before any show method runs. The label
     * starts empty and the arrow has no image until the first show method is called.
     */
    private void initViewProperties() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        mArrowImage = new ImageView(getContext());
        mPullLabel = new TextView(getContext());
        addView(mArrowImage);
        addView(mPullLabel);
    }
}

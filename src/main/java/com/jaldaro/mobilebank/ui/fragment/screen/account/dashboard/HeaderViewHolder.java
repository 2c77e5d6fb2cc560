/*
 * List row holding a group header with an optional icon and a title, both set by bind.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;

public class HeaderViewHolder extends ClickableViewHolder {

    private ImageView mImageView;
    private TextView mTextView;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        mImageView = (ImageView) itemView.findViewById(R.id.image_group_header_icon);
        mTextView = (TextView) itemView.findViewById(R.id.label_title);
    }

    public void bind(int iconRes, int textRes) {
        // -1 means no icon: the image view is set to GONE and takes no space; any other value is
        // shown as an image resource.
        if (iconRes != -1) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(iconRes);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        mTextView.setText(textRes);
    }
}

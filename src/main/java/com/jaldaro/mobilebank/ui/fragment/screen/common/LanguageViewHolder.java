/*
 * Renders one row of a language picker: a label resolved from a language code and a radio button
 * showing whether that code is the current selection. The owning list calls bind for each position
 * and attaches the row click handler through setOnItemClickListener, which targets the content
 * view found at construction.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.StringUtils;

public class LanguageViewHolder extends RecyclerView.ViewHolder {

    /* Private Data */

    private final TextView mLanguage;
    private final RadioButton mSelectedRadioButton;
    private final ViewGroup mContentView;


    /* Specialized Class Fields */

    private static final String TAG = LanguageViewHolder.class.getSimpleName();


    /* Constructors */

    public LanguageViewHolder(View itemView) {
        super(itemView);
        mContentView = itemView.findViewById(R.id.smContentView);
        mLanguage = itemView.findViewById(R.id.label_language);
        mSelectedRadioButton = itemView.findViewById(R.id.radio_button_selected);
    }


    /* Public Methods */

    public void bind(String language, String selectedLanguage) {
        mLanguage.setText(getLanguageDisplayName(language));
        mSelectedRadioButton.setChecked(language.equals(selectedLanguage));
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mContentView.setOnClickListener(listener);
    }


    /* Private Methods */

    private CharSequence getLanguageDisplayName(String language) {
        int resId = getStringIdForLanguage(language);
        return resId != -1 ? mContentView.getContext().getString(resId) : "";
    }

    @StringRes
    private int getStringIdForLanguage(String language) {
        if (StringUtils.isEmpty(language)) {
            return -1;
        }

        switch (language) {
            case "ru":
                return R.string.label_language_ru;
            case "en":
                return R.string.label_language_en;
            case "hy":
                return R.string.label_language_hy;
            default:
                return -1;
        }
    }

}

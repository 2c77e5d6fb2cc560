/*
 * Abstract metadata row that swaps between an interactive control and a read-only text label as it
 * is enabled or disabled. Subclasses supply the control visibility and the current and default
 * values as text. On disabling, the value is frozen into the label, optionally tinted, and
 * optionally prefixed by the default for comparison. The validity flag is saved on disabling,
 * forced to valid while read-only, and restored on re-enabling.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public abstract class BasePrimitiveMetadataEditView extends MetadataItemView {

    // Constructors

    public BasePrimitiveMetadataEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePrimitiveMetadataEditView(Context context) {
        super(context);
    }

    public BasePrimitiveMetadataEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // MetadataItemView

    @Override
    protected void onInit() {
        super.onInit();

        // Layout change animations are set only on API levels above Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayoutTransition(new LayoutTransition());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Read before super.setEnabled changes the state. Snapshotting and saving validity run
        // only on a real transition, so a repeated disable cannot overwrite mSavedValueValidState
        // with the forced true.
        final boolean stateChanged = (isEnabled() != enabled);

        super.setEnabled(enabled);

        if (stateChanged) {
            if (!enabled) {
                mSavedValueValidState = isValueValid();
                setValueIsValid(true);

                CharSequence readonlyValue = getCurrentValueAsText();
                if (readonlyValue == null) readonlyValue = "";

                // Resources.ID_NULL means no hint color; any other id wraps the whole value in a
                // span of that color.
                int colorId = getColorIdByHintState();
                if (colorId != Resources.ID_NULL) {
                    Spannable spannable = new SpannableString(readonlyValue);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    readonlyValue = spannable;
                }

                // In comparator mode with a non-null default, the label reads default, then the
                // divider string formatted with the current value, then the current value. For
                // example, default "100" and current "150" give "100", the formatted divider, then
                // "150".
                if (isComparatorModeEnabled()) {
                    final CharSequence defaultValue = getDefaultValueAsText();
                    if (defaultValue != null) {
                        readonlyValue = TextUtils.concat(defaultValue, getResources().getString(R.string.label_comparison_divider, readonlyValue), readonlyValue);
                    }
                }

                mReadOnlyText.setText(readonlyValue);
            } else {
                setValueIsValid(mSavedValueValidState);
            }
        }

        // Visibility is reapplied on every call, even when the state did not change.
        setInteractiveControlVisibility(enabled);
        mReadOnlyText.setVisibility(enabled ? GONE : VISIBLE);

    }

    // Methods

    protected abstract void setInteractiveControlVisibility(boolean visible);

    protected abstract CharSequence getCurrentValueAsText();

    protected abstract CharSequence getDefaultValueAsText();

    // Widgets

    protected TextView mReadOnlyText;

    // Fields

    protected boolean mSavedValueValidState = true;
}

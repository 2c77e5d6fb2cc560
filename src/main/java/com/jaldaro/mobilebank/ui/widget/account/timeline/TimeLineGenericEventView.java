/*
 * Shows an operation timeline row with name and extended-state labels, and highlights a search
 * string inside a set of labels. mSearchedViews and the labels are filled by
 * TimeLineGenericEventView_ when it binds the views. highlightSearchResults first removes every
 * background-color span from those labels, then finds each case-insensitive, non-overlapping match
 * in each label and wraps it in an orange background span. The text is set back as spannable so
 * the next clear pass can find and remove the spans.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TimeLineGenericEventView extends BaseTimeLineEventView {

    protected TextView mOperationNameLabel;

    protected TextView mExtendedStateLabel;

    protected Button mActionButton;

    protected LinearLayout mOverflowContainerLayout;

    /**
     * The labels searched by highlightSearchResults, in the order the subclass adds them; null
     * until the views are bound.
     */
    protected List<TextView> mSearchedViews;

    public static TimeLineGenericEventView newView(Context context) {
        return TimeLineGenericEventView_.build(context);
    }

    // Constructor & In-/Finalization

    public TimeLineGenericEventView(Context context) {
        super(context);
    }

    public TimeLineGenericEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineGenericEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Property accessors

    public void setOperationName(CharSequence operationName) {
        mOperationNameLabel.setText(operationName);
    }

    public void setExtendedState(CharSequence extendedState) {
        mExtendedStateLabel.setText(extendedState);
    }

    public void highlightSearchResults(String string) {

        // Clearing comes first, so an empty or null search string simply removes the old
        // highlights.
        clearHighlights();

        if (!TextUtils.isEmpty(string)) {
            // Lowercasing one char at a time keeps the length unchanged, so match positions in the
            // lowered copy line up with the original text.
            string = toLowerCaseSameLength(string);
            int backgroundColor = this.getContext().getResources().getColor(R.color.text_orange_light);

            for (TextView searchedView : mSearchedViews) {
                CharSequence rawText = searchedView.getText();
                SpannableString spannedText = new SpannableString(rawText);
                List<Integer> indices = new ArrayList<>();
                String searchedText = toLowerCaseSameLength(spannedText.toString());
                int charsetOffset = 0;

                int stringLength = string.length();

                // Matches are non-overlapping. For example, with "abab" and search "ab", the first
                // match is at 0, the remaining text becomes "ab" with offset 2, giving index 2;
                // the remaining text is then empty, so the loop stops with indices [0, 2].
                while (true) {
                    int substringPosition = searchedText.indexOf(string);

                    if (substringPosition == -1) {
                        break;
                    }

                    int offsetPosition = substringPosition + charsetOffset;
                    indices.add(offsetPosition);

                    // Cuts past the end of the match; charsetOffset adds up the chars removed so
                    // far, turning relative positions into absolute ones.
                    int segmentLength = substringPosition + stringLength;
                    charsetOffset += segmentLength;
                    searchedText = searchedText.substring(segmentLength);
                }

                for (int i : indices) {
                    spannedText.setSpan(new BackgroundColorSpan(backgroundColor), i, i + stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // BufferType.SPANNABLE makes getText return a Spannable, which clearHighlights
                // requires in order to remove these spans later.
                searchedView.setText(spannedText, TextView.BufferType.SPANNABLE);
            }
        }

    }

    private static String toLowerCaseSameLength(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private void clearHighlights() {

        for (TextView view : mSearchedViews) {
            CharSequence rawText = view.getText();

            if (rawText instanceof Spannable) {
                Spannable spannable = (Spannable) rawText;
                // Removes every BackgroundColorSpan on the text, including any that were not set
                // by highlightSearchResults.
                BackgroundColorSpan[] spans = spannable.getSpans(0, rawText.length(), BackgroundColorSpan.class);

                for (BackgroundColorSpan span : spans) {
                    spannable.removeSpan(span);
                }
            }
        }

    }

}

// Stand-in for MultiStateToggleButton (org.honorato.multistatetogglebutton), which no registry here serves: a row
// of buttons, one per element (from the layout's android:entries array), of which one is chosen; a press chooses
// its button and reports its index.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiStateToggleButton extends LinearLayout {

    public interface OnValueChangedListener {

        void onValueChanged(int value);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_CHOSEN = Color.rgb(66, 66, 66);
    private static final int COLOR_OTHER = Color.rgb(224, 224, 224);

    private final List<Button> mButtons = new ArrayList<>();
    private int mValue = -1;
    private OnValueChangedListener mListener;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        if (entries != 0) {
            setElements(getResources().getTextArray(entries));
        }
    }

    /**
     * Here the buttons come only from the layout's android:entries, because setElements is
     * private. The library's MultiStateToggleButton makes setElements public, so code can set the
     * buttons there.
     */
    private void setElements(CharSequence[] elements) {
        removeAllViews();
        mButtons.clear();
        for (int i = 0; i < elements.length; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(elements[i]);
            button.setOnClickListener(v -> {
                setValue(index);
                if (mListener != null) {
                    mListener.onValueChanged(index);
                }
            });
            mButtons.add(button);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setValue(mValue);
    }

    /** Chooses the button at this index (none for an index out of range). */
    public void setValue(int value) {
        mValue = value;
        for (int i = 0; i < mButtons.size(); i++) {
            Button button = mButtons.get(i);
            button.setSelected(i == value);
            button.setBackgroundColor(i == value ? COLOR_CHOSEN : COLOR_OTHER);
            button.setTextColor(i == value ? Color.WHITE : Color.BLACK);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }
}

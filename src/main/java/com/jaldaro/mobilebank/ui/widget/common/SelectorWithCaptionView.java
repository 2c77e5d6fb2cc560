/*
 * Vertical selector made of a caption and a label. The caption comes from the caption XML
 * attribute, callers set the label text, and clicks on the label go to an IOnViewClickListener.
 * Either text view is hidden while its text is empty.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_caption_drop_down_selector_view)
public class SelectorWithCaptionView
    extends LinearLayout
{
    // region Local Variables

    @ViewById(R.id.label_caption)
    TextView mCaptionText;

    /**
     * Acts as the clickable selector, and its click is the only one forwarded to the listener.
     */
    @ViewById(R.id.label_spinner)
    TextView mLabelText;

    // endregion


    // region Attributes

    private CharSequence mCaption;

    /**
     * Optional; while none is set, label clicks are ignored.
     */
    private IOnViewClickListener mViewClickListener;

    // endregion


    // region Constructors

    public SelectorWithCaptionView(Context context) {
        super(context);
    }

    public SelectorWithCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The caption is read here, before any views exist, and applied only in onInit; the
        // one-argument constructor leaves it null, so the caption view starts hidden.
        processAttributes(context, attrs);
    }

    public SelectorWithCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        processAttributes(context, attrs);
    }

    // endregion


    // region Helpers

    private void processAttributes(Context context, AttributeSet attrs) {
        // Reads from the CaptionItemViewWithDividers styleable, and the TypedArray is recycled
        // right after the single string is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CaptionItemViewWithDividers);
        mCaption = a.getString(R.styleable.CaptionItemViewWithDividers_caption);
        a.recycle();
    }

    // endregion


    // region Initialization

    @AfterViews
    protected void onInit() {
        setOrientation(LinearLayout.VERTICAL);
        // Runs after the views are bound, which is why the stored caption can only be shown now.
        setCaption(mCaption);
    }

    // endregion


    // region Accessors

    public void setCaption(CharSequence caption) {
        setTextField(mCaptionText, caption);
    }

    public void setText(CharSequence text) {
        setTextField(mLabelText, text);
    }

    public String getText() {
        // Returns the label's current text, which is "" when it was set to null.
        return mLabelText.getText().toString();
    }

    public void setClickListener(IOnViewClickListener listener) {
        mViewClickListener = listener;
    }

    // endregion

    // region Click Listeners

    @Click(R.id.label_spinner)
    public void onClickMessageTypeSelector(View view) {
        if (null != mViewClickListener) {
            mViewClickListener.onViewClick(view);
        }
    }

    // endregion

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Forwarded so that the label's own enabled state follows this container's.
        mLabelText.setEnabled(enabled);
    }

    private void setTextField(TextView textView, CharSequence value) {
        // Null becomes an empty string, so the view is cleared and hidden rather than left with
        // old text.
        value = (null != value) ? value : "";
        textView.setText(value);

        int visibility = (StringUtils.isEmpty(value)) ? View.GONE : View.VISIBLE;
        textView.setVisibility(visibility);
    }

    public interface IOnViewClickListener {
        void onViewClick(View view);
    }

}

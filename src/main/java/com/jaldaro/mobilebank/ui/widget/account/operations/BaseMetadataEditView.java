/*
 * Abstract metadata row backed by an EditText that the subclass supplies. The base class shows
 * that edit text while enabled. When disabled, it builds its read-only text from the edit text's
 * content and the default text held here. A question button hides or shows the description, and
 * setDescription keeps an already open description open when new text replaces old.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;

public abstract class BaseMetadataEditView extends BasePrimitiveMetadataEditView {

    // Constructors

    public BaseMetadataEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseMetadataEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMetadataEditView(Context context) {
        super(context);
    }

    // Accessors

    public void setDefaultText(CharSequence text) {
        // A null default becomes "". Until this is first called the default stays null, and the
        // comparison prefix is skipped. Calling setEnabled with the current state reapplies
        // control visibility but does not rebuild the read-only text, since no transition occurs.
        mDefaultText = ((text == null) ? "" : text);
        setEnabled(isEnabled());
    }

    // BasePrimitiveMetadataEditView

    @Override
    protected CharSequence getCurrentValueAsText() {
        return getEditText().getText();
    }

    @Override
    protected void setInteractiveControlVisibility(boolean visible) {
        getEditText().setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected CharSequence getDefaultValueAsText() {
        return mDefaultText;
    }

    // MetadataItemView

    @Override
    public void setDescription(CharSequence description) {
        // Captured before super.setDescription, which may change the label's text or visibility.
        final boolean emptyBeforeSet = TextUtils.isEmpty(mDescriptionView.getText());
        final boolean shownBeforeSet = (mDescriptionView.getVisibility() == VISIBLE);

        super.setDescription(description);

        // An empty description hides the button. If the label was empty or hidden before, it is
        // collapsed and the button reset to unpressed. If it was already showing text, it stays
        // open with its current icon.
        if (TextUtils.isEmpty(description)) {
            mShowDescriptionButton.setVisibility(GONE);
        } else if (emptyBeforeSet || !shownBeforeSet) {
            mDescriptionView.setVisibility(GONE);
            mShowDescriptionButton.setVisibility(VISIBLE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
        }
    }

    // Accessors

    public void setOnTextChangedListener(IMetadataValidatingValueChangedListener<CharSequence> listener) {
        mTextChangedListener = listener;
    }

    protected IMetadataValidatingValueChangedListener<CharSequence> getOnTextChangedListener() {
        return mTextChangedListener;
    }

    // Events

    protected void onShowCommentClicked() {
        if (mDescriptionView.getVisibility() == VISIBLE) {
            mDescriptionView.setVisibility(GONE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
        } else {
            mDescriptionView.setVisibility(VISIBLE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question_pressed);
        }
    }

    // Methods

    protected abstract EditText getEditText();

    // Widgets

    protected ImageButton mShowDescriptionButton;

    // Fields

    private IMetadataValidatingValueChangedListener<CharSequence> mTextChangedListener;

    private CharSequence mDefaultText;
}

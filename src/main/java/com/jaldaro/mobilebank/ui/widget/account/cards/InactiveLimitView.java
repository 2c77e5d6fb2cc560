/*
 * Shows an inactive limit as a button labelled with the limit name; a tap passes the id stored by
 * setLimitViewCallback to the callback. InactiveLimitView_ binds the button and routes its clicks
 * to onActivateClick, so instances should come from newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class InactiveLimitView extends FrameLayout
{
    // region ILimitViewCallback interface

    public interface ILimitViewCallback
    {
        void onActivateClick(String id);
    }

    // endregion

    // region Factory Methods

    public static InactiveLimitView newView(Context context)
    {
        return InactiveLimitView_.build(context);
    }

    // endregion

    // region Constructors

    public InactiveLimitView(Context context)
    {
        super(context);
    }

    public InactiveLimitView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InactiveLimitView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // endregion

    // region Fields

    protected Button mActivateButton;

    /**
     * Passed back unchanged to the callback on each tap; may be null if setLimitViewCallback was
     * never called.
     */
    private String mId;
    private ILimitViewCallback mLimitViewCallback;

    // endregion

    // region Methods

    public void setLimitViewCallback(String id, ILimitViewCallback callback)
    {
        mId = id;
        mLimitViewCallback = callback;
    }

    public void setLimitName(CharSequence limitName)
    {
        // Needs the button bound from the layout, so it should only be called on views made
        // through newView.
        mActivateButton.setText(limitName);
    }

    protected void onActivateClick()
    {
        // With no callback set, a tap is ignored.
        if (mLimitViewCallback != null)
        {
            mLimitViewCallback.onActivateClick(mId);
        }
    }

    // endregion
}

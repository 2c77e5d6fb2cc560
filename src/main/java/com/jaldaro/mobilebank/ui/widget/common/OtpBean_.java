/*
 * Concrete OtpBean that registers itself with whichever OnViewChangedNotifier is current when it
 * is created. The host that owns that notifier then binds the bean's views and its resend click
 * after the host's layout is inflated. The root context is filled in only from a FragmentActivity.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtpBean_
    extends OtpBean
    implements OnViewChangedListener
{
    private Context context_;

    /**
     * The constructor is private, so instances come from getInstance_, which makes a new bean on
     * every call.
     */
    private OtpBean_(Context context) {
        context_ = context;
        init_();
    }

    public static OtpBean_ getInstance_(Context context) {
        return new OtpBean_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Any other context type leaves mContext as it was and logs a warning.
        if (context_ instanceof FragmentActivity) {
            mContext = ((FragmentActivity) context_);
        } else {
            Log.w("OtpBean_", ((("Due to Context class " +context_.getClass().getSimpleName())+", ")+"the @RootContext FragmentActivity won't be populated"));
        }
    }

    /**
     * Switches to the new context and registers again with whichever notifier is current at that
     * moment.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are taken from the host's views by id, and a missing id leaves its field null;
        // only the resend button is checked for null before it gets its click listener.
        mPhoneNumberCommentLabel = ((TextView) hasViews.internalFindViewById(R.id.label_phone_number_comment));
        mConfirmationCodeText = ((CustomMaskEditText) hasViews.internalFindViewById(R.id.text_confirmation_code));
        mPostDelayInfoLabel = ((TextView) hasViews.internalFindViewById(R.id.label_post_delay_info));
        mSmsCodeStateLabel = ((TextView) hasViews.internalFindViewById(R.id.label_sms_code_state));
        mSendCodeAgainButton = ((Button) hasViews.internalFindViewById(R.id.button_send_confirmation_code_again));
        if (mSendCodeAgainButton != null) {
            View.OnClickListener listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OtpBean_.this.onClickRequestConfirmationCodeAgain();
                }

            }
            ;
            mSendCodeAgainButton.setOnClickListener(listener);
        }
    }

}

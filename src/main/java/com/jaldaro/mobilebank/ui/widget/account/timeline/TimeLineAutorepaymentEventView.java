/*
 * Timeline row for an automatic repayment event, filled from a FormattedEventModelWrapper. Caption
 * and description come straight from the wrapper, the title is prefixed with the formatted amount
 * when that amount is not zero, and the description color marks important events. Its label fields
 * are bound by TimeLineAutorepaymentEventView_, so instances come from newView.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

@Deprecated
public class TimeLineAutorepaymentEventView extends BaseTimeLineEventView {

    public static TimeLineAutorepaymentEventView newView(Context context) {
        return TimeLineAutorepaymentEventView_.build(context);
    }

    public TimeLineAutorepaymentEventView(Context context) {
        super(context);
    }

    public TimeLineAutorepaymentEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineAutorepaymentEventView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModel(FormattedEventModelWrapper modelWrapper) {
        setCaption(modelWrapper.getCaption());
        CharSequence title = modelWrapper.getTitle();
        // The operation amount takes priority; the wrapper's general amount is used only when the
        // operation amount is null.
        MoneyModel amount = modelWrapper.getOperationAmount();
        if (amount == null) {
            amount = modelWrapper.getAmount();
        }
        // A zero amount leaves the title unchanged; otherwise, for an amount of 500 and a title T,
        // the title becomes formatMoney(500, currency code, false), then " — ", then T.
        if (amount.getAmount() != 0) {
            title = TextUtils.concat(
                    CommonUtils.formatMoney(amount.getAmount(), amount.getCurrencyCode(), false),
                    " — ",
                    title);
        }
        setTitle(title);
        setDescription(modelWrapper.getDescription());
        // Both branches set a color, so a reused row never keeps the previous event's red.
        if (modelWrapper.isImportant()) {
            mDescriptionLabel.setTextColor(getResources().getColor(R.color.text_red_dark));
        } else {
            mDescriptionLabel.setTextColor(getResources().getColor(R.color.text_gray_dark));
        }
    }

    public void onDisableRepaymentClick(View v) {
    }
}

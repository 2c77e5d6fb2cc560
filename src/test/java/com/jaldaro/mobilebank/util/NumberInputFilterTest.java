/*
 * Tests the amount field of an operation by building a CaptionMoneyEditView in an activity that is
 * created but not set up, then typing into its EditText. A dynamic proxy stands in for
 * IMetadataController and records each call it receives as a string in mEvents. The tests compare
 * the field's text and the recorded events. They expect the check result of a change to come just
 * before the amount in hundredths, so size-2 is the check and last() is the amount.
 */
package com.jaldaro.mobilebank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.MoneyEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The amount field of an operation as MoneyTextDataPresenter sets it up: numbers with two fraction
 * digits (NumberInputFilter), the money listener that hands the amount to the operation in
 * hundredths, and the sum put in with CommonUtils.formatMoney.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberInputFilterTest {

    private static final String NBSP = "\u00A0";

    /**
     * Holds one entry per controller call, in order: the amount from updateValue, or "null" when
     * the value is null; "incorrect" for a notifyValue method whose name ends in Incorrect;
     * "correct" for any other notifyValue method.
     */
    private final List<String> mEvents = new ArrayList<>();
    private CaptionMoneyEditView mView;
    private EditText mEdit;

    @Before
    public void setUp() {
        // The theme is set before newView so the view is inflated with the app's styles.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        mView = CaptionMoneyEditView.newView(activity);
        mEdit = mView.findViewById(R.id.edit_text);

        IMetadataController controller = (IMetadataController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMetadataController.class}, (proxy, method, args) -> {
                    // Uses args[1] as the value and reads its "amount" key, the same key passed as
                    // the listener's first argument.
                    if (method.getName().equals("updateValue")) {
                        JsonElement value = (JsonElement) args[1];
                        mEvents.add(value == null ? "null" : value.getAsJsonObject().get("amount").getAsString());
                    } else if (method.getName().startsWith("notifyValue")) {
                        mEvents.add(method.getName().endsWith("Incorrect") ? "incorrect" : "correct");
                    }
                    return null;
                });
        // Limits typed input to numbers with at most two fraction digits.
        mView.enableNumbersOnly(2);
        mView.setCurrency("RUB");
        // Between 1 and 10 000 units, as the operation's min and max (in hundredths) give it.
        mView.setOnTextChangedListener(new MoneyEditTextChangedListener("amount", controller, "RUB", false, 100L, 1000000L));
        // Drops anything recorded while the field was being wired up, so each test sees only its
        // own events.
        mEvents.clear();
    }

    @Test
    public void sumPutInWithItsCurrencyIsEditedAsGroupedUnitsAndSentInHundredths() {
        // 123450 hundredths are shown as 1 234,50 with no currency sign while the field is
        // editable; the sign appears only in the read-only label checked further down.
        mView.setText(CommonUtils.formatMoney(123450, "RUB", false));
        assertEquals("1" + NBSP + "234,50", mEdit.getText().toString());
        assertEquals("123450", last());

        // The button adds 100 units, which is 10000 hundredths: 123450 + 10000 = 133450.
        mView.findViewById(R.id.button_add_hundred).performClick();
        assertEquals("1" + NBSP + "334,50", mEdit.getText().toString());
        assertEquals("133450", last());

        // Once the view is disabled, the sum is shown in label_text, with the currency sign.
        mView.setEnabled(false);
        TextView readOnly = mView.findViewById(R.id.label_text);
        assertEquals("1" + NBSP + "334,50" + NBSP + "\u20BD", readOnly.getText().toString());
    }

    @Test
    public void typedAmountKeepsOneSeparatorAndTwoFractionDigitsAndIsCheckedAgainstTheBounds() {
        // The 'a' is dropped, the second separator '.' is refused and the 8 would be a third
        // fraction digit, which leaves 12 345,67. That is 1234567 hundredths, above the maximum of
        // 1000000, so the check reports incorrect.
        typeKeys("12a345,6.78");
        assertEquals("12" + NBSP + "345,67", mEdit.getText().toString());
        assertEquals("incorrect", mEvents.get(mEvents.size() - 2));
        assertEquals("1234567", last());

        mEdit.setText("");
        // 9999 units are 999900 hundredths, which lies within 100 to 1000000, so the check reports
        // correct.
        typeKeys("9999");
        assertEquals("9" + NBSP + "999", mEdit.getText().toString());
        assertEquals("correct", mEvents.get(mEvents.size() - 2));
        assertEquals("999900", last());

        // Pasted text keeps the characters of the number.
        mEdit.setText("");
        // Only the characters of the number are kept, and the dot stays as it was typed; 25.5
        // units are sent as 2550.
        mEdit.getText().insert(0, "sum: 25.5 $");
        assertEquals("25.5", mEdit.getText().toString());
        assertEquals("2550", last());
    }

    @Test
    public void sliderBetweenTheBoundsPutsItsSumInTheField() {
        // From 100 to 500 units in steps of 5, the range shown at its ends.
        mView.setTrackMode(10000L, 50000L, 500L);
        // The lower bound of 10000 hundredths is shown as 100,00 with the sign.
        assertEquals("100,00" + NBSP + "\u20BD", ((TextView) mView.findViewById(R.id.label_start_amount)).getText().toString());
        assertEquals("500,00" + NBSP + "\u20BD", ((TextView) mView.findViewById(R.id.label_end_amount)).getText().toString());

        SeekBar slider = mView.findViewById(R.id.seekbar_sum_selector);
        // Slider steps count from the lower bound: 100 + 3 × 5 = 115 units, which is 11500
        // hundredths.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 3, true);
        assertEquals("115", mEdit.getText().toString());
        assertEquals("11500", last());

        // A sum typed past the top puts the slider at its end.
        mEdit.setText("600");
        // 600 units is above the 500 upper bound, so the slider is set to its last position.
        assertEquals(slider.getMax(), slider.getProgress());
    }

    /**
     * Types each key at the cursor, the way a keyboard would; Math.max falls back to position 0
     * when the field reports no selection as -1.
     */
    private void typeKeys(String keys) {
        for (char key : keys.toCharArray()) {
            mEdit.getText().insert(Math.max(0, mEdit.getSelectionEnd()), String.valueOf(key));
        }
    }

    private String last() {
        // Fails with a message when the controller received nothing, rather than throwing an index
        // error.
        assertTrue("the operation got no amount", !mEvents.isEmpty());
        String last = mEvents.get(mEvents.size() - 1);
        assertNotNull(last);
        return last;
    }
}

package com.jaldaro.mobilebank.ui.widget.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;

import com.jaldaro.mobilebank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Masked fields of the sign-in and registration steps: what the user types goes into the places of
 * the mask, the step goes on once every place is filled, and the value sent is the typed part.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMaskEditTextTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void birthDateIsTypedIntoItsMaskAndCompleteOnlyWithEveryDigit() {
        CustomMaskEditText field = new CustomMaskEditText(mActivity);
        field.setInputMask(mActivity.getString(R.string.birth_date_mask));
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());

        type(field, "01a03198");
        assertEquals("01.03.198", field.getText().toString());
        assertFalse(field.isTextValid());

        type(field, "57");
        assertEquals("01.03.1985", field.getText().toString());
        assertTrue(field.isTextValid());
        assertEquals("01031985", field.getMaskedText());

        // Deleting the first digit of a part takes the dot before it as well.
        backspace(field, 4);
        assertEquals("01.03", field.getText().toString());
        backspace(field, 1);
        assertEquals("01.0", field.getText().toString());
        backspace(field, 1);
        assertEquals("01", field.getText().toString());
        assertFalse(field.isTextValid());
    }

    @Test
    public void phoneNumberFillsThePlacesAfterTheCountryCodeWhateverItsFirstDigit() {
        String mask = "+374 [00] [000000]";
        CustomMaskEditText field = new CustomMaskEditText(mActivity);
        field.setInputMask(mask);
        // The server's default value is the country code alone: no place is filled yet.
        field.setText("+374");
        assertEquals("", field.getText().toString());

        type(field, "44123456");
        assertEquals("+374 44 123456", field.getText().toString());
        assertTrue(field.isTextValid());
        assertEquals("44123456", field.getMaskedText());

        // The number pasted whole, as the label formats the server's value.
        field.setText("+37444123456");
        assertEquals("+374 44 123456", field.getText().toString());

        // The grey copy behind the field shows what is left to type; a picked contact is cut to the places.
        CustomTextMask textMask = CustomTextMask.build(mask);
        assertEquals("+374 44 12****", textMask.formatStringWithPlaceholder("4412", '*'));
        assertEquals(8, textMask.getEditablePositionCount());

        // Without a mask from the server any text will do.
        field.setInputMask("");
        field.setText("12");
        assertTrue(field.isTextValid());
        assertEquals("12", field.getMaskedText());
    }

    private static void type(CustomMaskEditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(Math.max(0, field.getSelectionEnd()), String.valueOf(key));
        }
    }

    private static void backspace(CustomMaskEditText field, int times) {
        for (int i = 0; i < times; i++) {
            int end = field.getSelectionEnd();
            field.getText().delete(end - 1, end);
        }
    }
}

/*
 * Android input filter that restricts typed or pasted username text to ASCII letters, digits, '-',
 * '_', '.' and optionally '@'. It returns null to keep the input unchanged, or else the text
 * without rejected characters.
 */
package com.jaldaro.mobilebank.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.garvovo.androidcommons.util.CharacterUtils;

public class UsernameInputFilter implements InputFilter {

    /**
     * When true, '@' is accepted; the no-argument constructor leaves it false.
     */
    private boolean mAcceptAtSymbol = false;

    public UsernameInputFilter() {
    }

    public UsernameInputFilter(boolean filterAtSymbol) {
        mAcceptAtSymbol = filterAtSymbol;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;

        // Just filter an every char
        if (source instanceof SpannableStringBuilder) {
            final SpannableStringBuilder builder = (SpannableStringBuilder) source;

            boolean changed = false;
            for (int i = end - 1; i >= start; --i) {
                char c = source.charAt(i);
                if (!isAcceptableCharacter(c)) {
                    builder.delete(i, i + 1);
                    changed = true;
                }
            }
            if (changed) {
                result = source;
            }
        } else {
            // Other sources are copied character by character, keeping only accepted ones, for
            // example "ab#c" becomes "abc"; toString drops any spans of the source.
            final StringBuilder builder = new StringBuilder();

            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isAcceptableCharacter(c)) {
                    builder.append(c);
                } else {
                    changed = true;
                }
            }
            if (changed) {
                result = builder.toString();
            }
        }
        return result;
    }

    private boolean isAcceptableCharacter(char chr) {

        // is must be either an ASCII Latin character, or a digit
        return isNumberOrAsciiLetter(chr)

                // set some special characters
                | (isAtSymbolAcceptable() && isAtSymbol(chr))
                | isDash(chr)
                | isUnderscore(chr)
                | isDot(chr);
    }

    private boolean isAtSymbolAcceptable() {
        return mAcceptAtSymbol;
    }

    private boolean isNumberOrAsciiLetter(char c) {
        return CharacterUtils.isAsciiLetterOrDigit(c);
    }

    private boolean isAtSymbol(char c) {
        return c == '@';
    }

    private boolean isDash(char c) {
        return c == '-';
    }

    private boolean isUnderscore(char c) {
        return c == '_';
    }

    private boolean isDot(char c) {
        return c == '.';
    }
}

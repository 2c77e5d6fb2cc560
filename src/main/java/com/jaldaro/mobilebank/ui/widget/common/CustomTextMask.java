package com.jaldaro.mobilebank.ui.widget.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An input mask as the server sends it: characters in square brackets are places the user fills,
 * everything else is fixed text shown as it is. "+7 ([000]) [000]-[00]-[00]" takes ten digits;
 * "[00].[00].[0000]" a date.
 * <ul>
 * <li>0 a digit, 9 an optional digit;</li>
 * <li>A a letter, a an optional letter;</li>
 * <li>_ a letter or digit, - an optional letter or digit.</li>
 * </ul>
 * Characters in curly brackets are fixed text too.
 */
public final class CustomTextMask {

    // Fields

    private final List<Element> mElements;

    // Static methods

    /**
     * @return the mask, or null for an empty mask or one without places to fill
     */
    public static CustomTextMask build(String mask) {
        if (TextUtils.isEmpty(mask)) {
            return null;
        }

        final List<Element> elements = parse(mask);
        for (Element element : elements) {
            if (element.isSlot()) {
                return new CustomTextMask(elements);
            }
        }
        return null;
    }

    // Constructors

    private CustomTextMask(List<Element> elements) {
        mElements = Collections.unmodifiableList(elements);
    }

    // Public methods

    /**
     * Puts the characters of the input that fit into the places of the mask, with the fixed text
     * between them; characters that fit no place are dropped, fixed text already in the input is
     * taken over. Fixed text after the last filled place is left out. Null gives "".
     */
    public String formatString(String input) {
        return apply(input).formatted;
    }

    /**
     * As formatString, with the places left empty shown as the placeholder: "+7 (916) 12*-**-**".
     */
    public String formatStringWithPlaceholder(String input, char placeholder) {
        final Result result = apply(input);
        final StringBuilder builder = new StringBuilder(result.formatted);
        for (int i = result.nextElement; i < mElements.size(); i++) {
            final Element element = mElements.get(i);
            if (element.isSlot()) {
                builder.append(placeholder);
            } else {
                builder.append(element.fixed);
            }
        }
        return builder.toString();
    }

    /**
     * The input reduced to what the mask accepts, formatted.
     */
    public String getValidText(String input) {
        return formatString(input);
    }

    /**
     * Only the characters of the input that fill places of the mask, without the fixed text.
     */
    public String extractValue(String input) {
        return apply(input).extracted;
    }

    /**
     * True when the input fills every place that must be filled.
     */
    public boolean isComplete(String input) {
        final Result result = apply(input);
        for (int i = result.nextElement; i < mElements.size(); i++) {
            final Element element = mElements.get(i);
            if (element.isSlot() && !element.optional) {
                return false;
            }
        }
        // Input left over that fits no place makes the text invalid.
        return !result.rejectedRest;
    }

    public int getEditablePositionCount() {
        int count = 0;
        for (Element element : mElements) {
            if (element.isSlot()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when every place takes digits only.
     */
    public boolean isNumeric() {
        for (Element element : mElements) {
            if (element.isSlot() && element.kind != Kind.kDigit) {
                return false;
            }
        }
        return true;
    }

    // Private methods

    private Result apply(String input) {
        final String text = (input == null) ? "" : input;
        final StringBuilder formatted = new StringBuilder();
        final StringBuilder extracted = new StringBuilder();
        // Fixed text waits here until a place after it is filled.
        final StringBuilder pendingFixed = new StringBuilder();
        int matchedFixed = 0;

        int position = 0;
        int elementIndex = 0;
        while (elementIndex < mElements.size() && position < text.length()) {
            final Element element = mElements.get(elementIndex);
            final char c = text.charAt(position);

            if (!element.isSlot()) {
                // The input already holds this fixed character, if it holds the fixed text before
                // it too: a first digit equal to one of the country code fills the place after it.
                if (c == element.fixed && matchedFixed == pendingFixed.length()) {
                    matchedFixed++;
                    position++;
                }
                pendingFixed.append(element.fixed);
                elementIndex++;
                continue;
            }

            if (element.accepts(c)) {
                formatted.append(pendingFixed).append(c);
                pendingFixed.setLength(0);
                matchedFixed = 0;
                extracted.append(c);
                position++;
                elementIndex++;
            } else if (element.optional && nextSlotAccepts(elementIndex, c)) {
                // An optional place is skipped when the character belongs to a later place.
                elementIndex++;
            } else {
                // The character fits nowhere here: it is dropped.
                position++;
            }
        }

        final Result result = new Result();
        result.formatted = formatted.toString();
        result.extracted = extracted.toString();
        // Fixed text passed but not written counts as not reached.
        result.nextElement = elementIndex - pendingFixed.length();
        result.rejectedRest = hasAcceptableRest(text, position);
        return result;
    }

    private boolean hasAcceptableRest(String text, int position) {
        for (int i = position; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean nextSlotAccepts(int elementIndex, char c) {
        for (int i = elementIndex + 1; i < mElements.size(); i++) {
            final Element element = mElements.get(i);
            if (element.isSlot()) {
                if (element.accepts(c)) {
                    return true;
                }
                if (!element.optional) {
                    return false;
                }
            }
        }
        return false;
    }

    private static List<Element> parse(String mask) {
        final List<Element> elements = new ArrayList<>(mask.length());
        boolean inSlots = false;
        boolean inFixed = false;
        for (int i = 0; i < mask.length(); i++) {
            final char c = mask.charAt(i);
            if (!inFixed && c == '[') {
                inSlots = true;
            } else if (inSlots && c == ']') {
                inSlots = false;
            } else if (!inSlots && c == '{') {
                inFixed = true;
            } else if (inFixed && c == '}') {
                inFixed = false;
            } else if (inSlots) {
                elements.add(Element.slot(c));
            } else {
                elements.add(Element.fixed(c));
            }
        }
        return elements;
    }

    // Inner types

    private enum Kind {
        kFixed,
        kDigit,
        kLetter,
        kAlphanumeric
    }

    private static final class Element {

        final Kind kind;
        final boolean optional;
        final char fixed;

        private Element(Kind kind, boolean optional, char fixed) {
            this.kind = kind;
            this.optional = optional;
            this.fixed = fixed;
        }

        static Element fixed(char c) {
            return new Element(Kind.kFixed, false, c);
        }

        static Element slot(char c) {
            switch (c) {
                case '0':
                    return new Element(Kind.kDigit, false, c);
                case '9':
                    return new Element(Kind.kDigit, true, c);
                case 'A':
                    return new Element(Kind.kLetter, false, c);
                case 'a':
                    return new Element(Kind.kLetter, true, c);
                case '_':
                    return new Element(Kind.kAlphanumeric, false, c);
                case '-':
                    return new Element(Kind.kAlphanumeric, true, c);
                default:
                    // An unknown character inside brackets is shown as it is.
                    return fixed(c);
            }
        }

        boolean isSlot() {
            return kind != Kind.kFixed;
        }

        boolean accepts(char c) {
            switch (kind) {
                case kDigit:
                    return Character.isDigit(c);
                case kLetter:
                    return Character.isLetter(c);
                case kAlphanumeric:
                    return Character.isLetterOrDigit(c);
                default:
                    return false;
            }
        }
    }

    private static final class Result {
        String formatted;
        String extracted;
        int nextElement;
        boolean rejectedRest;
    }
}

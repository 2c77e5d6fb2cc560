/*
 * Holds the immutable description of one row in the summary list, built only through three
 * factories that fix its type, colour and clickability.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

/**
 * Класс создания модели списка для выбора диаграммы
 */
final class SummaryListViewModel {
    // -------------------------------------------------------------------------------------------------------- Variables

    private final Type mType;
    /**
     * Together with the type, the id identifies the row in the adapter's diff, and the fragment
     * uses it as the key to find the group behind a tapped row.
     */
    private final String mId;
    private final int mColor;
    private final CharSequence mName;
    /**
     * A null value marks a name-only row, which the holder draws in bold.
     */
    private final CharSequence mValue;
    private final boolean mClickable;
    /**
     * The tag decides how the fragment reacts to a tap: #inc and #exp select income or expense,
     * null ignores the tap, and any other value makes the fragment throw.
     */
    private final String mTag;

    // -------------------------------------------------------------------------------------------------------- Functions

    static SummaryListViewModel dateHeader(String id, CharSequence name, CharSequence value
            , boolean clickable, String tag) {
        // Date headers have no colour and leave clickability to the caller.
        return new SummaryListViewModel(id, Type.kHeader, 0, name, value, clickable, tag);
    }

    static SummaryListViewModel dateItem(String id, CharSequence name, CharSequence value, String tag) {
        // Date items are always clickable and have no colour.
        return new SummaryListViewModel(id, Type.kItem, 0, name, value, true, tag);
    }

    static SummaryListViewModel categoryHeader(String id, int color, CharSequence name, CharSequence value
            , String tag) {
        // Category headers carry a colour for the icon tint and are always clickable.
        return new SummaryListViewModel(id, Type.kHeader, color, name, value, true, tag);
    }

    // -------------------------------------------------------------------------------------------------------- Constructor

    private SummaryListViewModel(String id, Type type, int color,
                                 CharSequence name, CharSequence value, boolean clickable, String tag) {
        mId = id;
        mType = type;
        mColor = color;
        mName = name;
        mValue = value;
        mClickable = clickable;
        mTag = tag;
    }

    // -------------------------------------------------------------------------------------------------------- Methods

    public String getId() {
        return mId;
    }

    public Type getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public CharSequence getName() {
        return mName;
    }

    public CharSequence getValue() {
        return mValue;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public String getTag() {
        return mTag;
    }

    // -------------------------------------------------------------------------------------------------------- Inner Classes

    /**
     * Класс перечисления списка
     */
    public enum Type {
        kHeader,
        kItem
    }
}

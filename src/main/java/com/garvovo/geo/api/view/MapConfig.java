/*
 * Holds four display flags for a map fragment and carries them across a Parcel. All flags start
 * false with the public constructor and are changed through the setters.
 */
package com.garvovo.geo.api.view;

import android.os.Parcel;
import android.os.Parcelable;

public class MapConfig implements Parcelable {

    private boolean mShowZoomButtons;
    private boolean mAllowPointClicks;
    private boolean mShowFindMeButton;
    private boolean mShowScaleView;

    public static final Creator<MapConfig> CREATOR = new Creator<MapConfig>() {
        @Override
        public MapConfig createFromParcel(Parcel in) {
            return new MapConfig(in);
        }

        @Override
        public MapConfig[] newArray(int size) {
            // Array factory required by Parcelable.Creator; the elements start null.
            return new MapConfig[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: zoom buttons, find-me button, scale view,
     * point clicks. Changing one order without the other mixes up the flags.
     */
    private MapConfig(Parcel in) {
        mShowZoomButtons = readBoolean(in);
        mShowFindMeButton = readBoolean(in);
        mShowScaleView = readBoolean(in);
        mAllowPointClicks = readBoolean(in);
    }

    public MapConfig() {
    }

    public boolean showZoomButtons() {
        return mShowZoomButtons;
    }

    public boolean allowPointClicks() {
        return mAllowPointClicks;
    }

    public boolean showFindMeButton() {
        return mShowFindMeButton;
    }

    public boolean showScaleView() {
        return mShowScaleView;
    }

    public void setAllowPointClicks(boolean allowPointClicks) {
        mAllowPointClicks = allowPointClicks;
    }

    public void setShowFindMeButton(boolean showFindMeButton) {
        mShowFindMeButton = showFindMeButton;
    }

    public void setShowScaleView(boolean showScaleView) {
        mShowScaleView = showScaleView;
    }

    public void setShowZoomButtons(boolean showZoomButtons) {
        mShowZoomButtons = showZoomButtons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each flag as one byte, four bytes in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBoolean(dest, mShowZoomButtons);
        writeBoolean(dest, mShowFindMeButton);
        writeBoolean(dest, mShowScaleView);
        writeBoolean(dest, mAllowPointClicks);
    }

    private void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    private boolean readBoolean(Parcel in) {
        // Only a byte of exactly 1 reads as true; any other value, including 2, reads as false.
        return in.readByte() == 1;
    }
}

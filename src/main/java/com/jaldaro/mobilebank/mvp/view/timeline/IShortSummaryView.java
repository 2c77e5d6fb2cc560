/*
 * Declares a summary screen fed a list of float-and-string pairs, with its own normal, loading or
 * error state.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import android.util.Pair;

import java.util.List;

public interface IShortSummaryView {

    void showShortSummary(List<Pair<Float, String>> summary);
    void setScreenState(ScreenState screenState);

    enum ScreenState {NORMAL, LOADING, ERROR}
}

/*
 * Declares a generic summary screen listing grouped view models, with normal, loading or error
 * state.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import java.util.List;

public interface ISummaryView<T> {

    void showData(List<SummaryGroupViewModel<T>> items);
    void setScreenState(ScreenState screenState);

    enum ScreenState {NORMAL, LOADING, ERROR}
}

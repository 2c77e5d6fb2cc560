package com.jaldaro.mobilebank.mvp.view.profile;

import java.util.List;

/**
 * MVP View interface for any user property change where the client should choose one of the user-given variants.
 *
 * @param <T> value of the current choice.
 */
public interface IUpdateUserChoiceView<T> extends IUpdateUserView<T> {

    /**
     * currentValue is passed apart from variants so the view can mark it among them.
     */
    void setChoiceList(List<T> variants, T currentValue);
}

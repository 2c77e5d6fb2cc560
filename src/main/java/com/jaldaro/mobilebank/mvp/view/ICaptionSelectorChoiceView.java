/*
 * View contract for listing string choices, marking one selected, and saving it.
 */
package com.jaldaro.mobilebank.mvp.view;

import java.util.List;

public interface ICaptionSelectorChoiceView {
    void showItems(List<String> items);
    void setSelectedItem(String item);
    void saveItem(boolean animated);
}

/*
 * Contract for a page indicator that refreshes after data changes and moves to a given page.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

public interface PageIndicator {

  void notifyDataSetChanged();

  void setCurrentItem(int currentItem);

}

package com.jaldaro.mobilebank.app.manager.menu;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuModel;

import java.util.List;
import java.util.Set;

/**
 * A response page of menu items that also carries the set of features the server reports as
 * suppressed for this menu. MenuManager builds it from the parsed MenuModel, together with the
 * page number, timestamp and last-page flag that the base class keeps.
 */
public class MenuResponsePage extends BasePagingQueryManager.ResponsePage<MenuItemModel> {

  // Private Members
  private final Set<MenuModel.Feature> mSuppressedFeatures;

  // Public Methods
  public Set<MenuModel.Feature> getSuppressedFeatures() {
    return mSuppressedFeatures;
  }

  // Protected Methods
  protected MenuResponsePage(List<MenuItemModel> data, int pageNumber, long timestamp, boolean isTheLastPage, Set<MenuModel.Feature> suppressedFeatures) {
    super(data, pageNumber, timestamp, isTheLastPage);
    mSuppressedFeatures = suppressedFeatures;
  }
}

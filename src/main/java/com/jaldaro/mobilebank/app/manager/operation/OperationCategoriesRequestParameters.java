/*
 * Describes a request for operation categories that differ only in whether deleted categories are
 * included. Equality, hash and storage key all depend on that one flag, so the two variants count
 * as separate requests with separate stored results.
 */
package com.jaldaro.mobilebank.app.manager.operation;

import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.storage.IPersistentStorage;

public class OperationCategoriesRequestParameters extends BaseRequestManager.RequestParameters implements IPersistentStorage.IDbKeyProvider {

  private boolean mIncludeDeleted;

  /**
   * By default, deleted categories are left out.
   */
  public OperationCategoriesRequestParameters() {
    this(false);
  }

  public OperationCategoriesRequestParameters(boolean includeDeleted) {
    mIncludeDeleted = includeDeleted;
  }

  public boolean includeDeleted() {
    return mIncludeDeleted;
  }

  // Base Methods
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because this uses instanceof, an instance of a subclass compares equal when its flag
    // matches.
    if (o == null || !(o instanceof OperationCategoriesRequestParameters)) return false;

    OperationCategoriesRequestParameters that = (OperationCategoriesRequestParameters) o;
    return mIncludeDeleted == that.mIncludeDeleted;
  }

  @Override
  public int hashCode() {
    return mIncludeDeleted ? 1 : 0;
  }

  @Override
  public String getDbKey() {
    // Each includeDeleted variant gets its own storage key, matching how they compare as requests.
    return mIncludeDeleted ? "operationCategories_includeDeleted" : "operationCategories";
  }
}

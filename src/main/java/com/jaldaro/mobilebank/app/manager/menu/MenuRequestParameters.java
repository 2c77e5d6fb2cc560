/*
 * Holds the query for one menu page: the page number, page size and text from the base class, plus
 * a transfer flag, a parent id and an id filter. MenuManager uses it to build the network task,
 * and equals and hashCode tell requests apart.
 */
package com.jaldaro.mobilebank.app.manager.menu;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class MenuRequestParameters extends BasePagingQueryManager.RequestParameters {

  // Private Members
  private final boolean mIsTransfer;
  private final String mParentId;
  private final List<String> mIds;

  // Cached calculations
  private boolean mHashCodeSet = false;
  private int mHashCode;

  // Public Methods
  @Override
  public String getDbKey() {
    // The parent id and transfer flag are appended to the base key, but the ids are not.
    return super.getDbKey() + '#' + mParentId + '#' + mIsTransfer;
  }

  public MenuRequestParameters(int pageNumber, int pageSize, String query, boolean isTransfer, String parentId, Collection<String> ids) {
    super(pageNumber, pageSize, query);
    // A null parent id becomes empty, so equals and hashCode can call methods on it without null
    // checks.
    if (parentId == null) {
      parentId = "";
    }

    // The ids are copied, so later changes to the caller's collection do not change this request.
    mIds = new ArrayList<>(ids);
    mIsTransfer = isTransfer;
    mParentId = parentId;
  }

  public boolean isTransfer() {
    return mIsTransfer;
  }

  public String getParentId() {
    return mParentId;
  }

  public List<String> getIds() {
    return mIds;
  }

  // Base Methods
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MenuRequestParameters that = (MenuRequestParameters) o;

    // RequestParameters
    if (getPageNumber() != that.getPageNumber()) return false;
    // Page size is not compared here, and the ids further down are compared in order as lists.
    if (!getQuery().equals(that.getQuery())) return false;

    // MenuRequestParameters
    if (mIsTransfer != that.mIsTransfer) return false;
    if (!mIds.equals(that.mIds)) return false;
    return mParentId.equals(that.mParentId);
  }

  @Override
  public int hashCode() {
    // The hash is computed on first use and then cached, and every field it reads is final.
    if (!mHashCodeSet) {
      int result = 0;

      // MenuRequestParameters
      result = 31*result + (mIsTransfer ? 1 : 0);
      result = 31*result + mParentId.hashCode();
      // RequestParameters
      result = 31*result + getQuery().hashCode();
      result = 31*result + getPageNumber();

      int idsHash = 0;
      // The id hashes are summed, so the hash ignores their order; lists that are equal still give
      // the same hash.
      for (String s : mIds) {
        idsHash += s.hashCode();
      }

      result = 31*result + idsHash;
      result = 31*result + (mIsTransfer ? 1 : 0);

      mHashCode = result;
      mHashCodeSet = true;
    }

    return mHashCode;
  }
}

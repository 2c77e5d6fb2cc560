/*
 * Asks for a choice from a list. It holds a request id, a prompt, the AvailableValueModel items to
 * choose from and an int marking the selected item, all fixed at construction and returned
 * unchanged.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.List;

public final class RequestListSelectionEvent extends BaseTimestampEvent {

    private final int mRequestId;
    private final String mPrompt;
    /**
     * The list reference is stored, not copied, so changes the sender makes to it after posting
     * are visible to readers through getItems.
     */
    private final List<AvailableValueModel> mItems;
    /**
     * Nothing ties this value to the size of items, so a reader that uses it as a position in the
     * list must check its range first.
     */
    private final int mSelectedItem;

    public RequestListSelectionEvent(int requestId, String prompt, List<AvailableValueModel> items, int selectedItem) {
        mRequestId = requestId;
        mPrompt = prompt;
        mItems = items;
        mSelectedItem = selectedItem;
    }

    public RequestListSelectionEvent(long timestampMs, int requestId,
                                     String prompt, List<AvailableValueModel> items,
                                     int selectedItem)
    {
        super(timestampMs);
        mRequestId = requestId;
        mPrompt = prompt;
        mItems = items;
        mSelectedItem = selectedItem;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public String getPrompt() {
        return mPrompt;
    }

    public List<AvailableValueModel> getItems() {
        return mItems;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }
}

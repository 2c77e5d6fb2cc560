/*
 * Screen that lets the user pick one AvailableValueModel and hands it back through an activity
 * result. A caller builds the arguments with newExtras; onInitInterface reads them to set the
 * title, fill a CaptionSelectorChoiceAdapter and preselect an index. Taps only record the choice
 * in mSelectedValue; onSaveClick packs it with the request id into the result Intent and finishes
 * the activity. The caller reads both back with unpackActivityResult and uses the id to tell which
 * selector answered.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.ArrayList;
import java.util.List;

public class CaptionSelectorChoiceFragment extends BaseCommonFragment {

    static private final String EXTRA_REQUEST_ID = "urn:garvovo:shared:extra.REQUEST_ID";
    static private final String EXTRA_TITLE = "urn:garvovo:shared:extra.TITLE";
    static private final String EXTRA_AVAILABLE_VALUES ="urn:garvovo:shared:extra.AVAILABLE_VALUES";
    static private final String EXTRA_SELECTED_INDEX ="urn:garvovo:shared:extra.SELECTED_INDEX";
    static private final String EXTRA_SELECTED_VALUE ="urn:garvovo:shared:extra.SELECTED_VALUE";

    // Visual Components
    RecyclerView mRecyclerView;

    // Members
    private int mRequestId;
    private AvailableValueModel mSelectedValue;

    // Static Methods

    public static Bundle newExtras(int requestId, String title, List<AvailableValueModel> values, int selectedIndex) {
        Guard.notNull(title,"Title cannot be null");
        Guard.notNull(values, "Item list cannot be null");
        Bundle extras = new Bundle();

        extras.putInt(EXTRA_REQUEST_ID, requestId);
        extras.putString(EXTRA_TITLE, title);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one.
        extras.putParcelableArrayList(EXTRA_AVAILABLE_VALUES, new ArrayList<>(values));
        extras.putInt(EXTRA_SELECTED_INDEX, selectedIndex);

        return extras;
    }

    public static Intent packActivityResult(int requestId, AvailableValueModel value) {
        Bundle data = new Bundle();

        data.putInt(EXTRA_REQUEST_ID, requestId);
        data.putParcelable(EXTRA_SELECTED_VALUE, value);

        Intent intent = new Intent();
        return intent.putExtras(data);
    }

    public static Pair<Integer, AvailableValueModel> unpackActivityResult(Intent resultData) {
        // Missing extras give -1 for the id and null for the value.
        int id = resultData.getIntExtra(EXTRA_REQUEST_ID, -1);
        AvailableValueModel model = resultData.getParcelableExtra(EXTRA_SELECTED_VALUE);

        return new Pair<>(id, model);
    }

    public void onSaveClick() {
        // Without a selection no result is set here; the activity still finishes.
        if(mSelectedValue != null) {
            getActivity().setResult(Activity.RESULT_OK,
                    CaptionSelectorChoiceFragment.packActivityResult(mRequestId, mSelectedValue)
            );
        }
        getActivity().finish();
    }

    // BaseFragment Methods

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle state) {
        super.onInitInterface(intent, extras, state);

        if(extras != null) {
            String title = extras.getString(EXTRA_TITLE);
            if(title != null) {
                getActivity().setTitle(title);
            }
            // A missing request id defaults to 0 here, unlike the -1 used when unpacking the
            // result.
            mRequestId = extras.getInt(EXTRA_REQUEST_ID, 0);
            List<AvailableValueModel> items = extras.getParcelableArrayList(EXTRA_AVAILABLE_VALUES);
            CaptionSelectorChoiceAdapter adapter = new CaptionSelectorChoiceAdapter();

            // in start we need to mark default state
            if(items != null) {
                adapter.setItems(items);
                int selected = extras.getInt(EXTRA_SELECTED_INDEX, -1);

                // The default of -1 means nothing is preselected; otherwise both the adapter mark
                // and the value returned by a save without any tap come from this index.
                if(selected >= 0) {
                    adapter.setSelectedItem(selected);
                    mSelectedValue = items.get(selected);
                }
            }
            // Taps replace the recorded value; nothing is returned until onSaveClick.
            adapter.setClickListener(item -> mSelectedValue = item);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
        }
    }
}

/*
 * Shows the bank's requisites taken from ConfigManager. The data is rendered in a
 * MetadataGroupView driven by a DummyMetadataController, and that container replaces the default
 * content view. onInitInterface reads the requisites and, only when they are present,
 * showFromMetadata wires the container, fills it from the model and its schema, notifies the
 * controller, and then swaps which of the two views is visible. When the requisites are null,
 * nothing is changed and the layout's default content view stays as inflated. Both view fields are
 * bound by the companion subclass and must be set before onInitInterface runs.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.DummyMetadataController;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

public class BankRequisitesFragment extends BaseCommonFragment implements BaseFragment.ActivityTitleProvider {

    // region Constants

    private static final String TAG = BankRequisitesFragment.class.getSimpleName();

    // endregion Constants

    // region Fields

    protected ViewGroup mContentView;

    /**
     * Metadata container that renders the requisites; it is hidden or shown in place of
     * mContentView.
     */
    protected MetadataGroupView mMetadataContainer;

    // endregion Fields

    // region Overridden Methods

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_about_bank;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_pane_bank_requisites);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle bundle, Bundle savedState) {
        super.onInitInterface(intent, bundle, savedState);

        // The requisites come from the config manager's current state; nothing here requests them,
        // so a null value simply leaves the screen unchanged.
        ModelWithMetadata requisites = ConfigManager.instance().getRequisites();
        if (requisites != null) {
            showFromMetadata(requisites);
        }
    }

    // endregion Overridden Methods

    // region Methods

    private void showFromMetadata(ModelWithMetadata model) {
        // No transaction agent is set for this container; only the field update receiver below is
        // configured.
        mMetadataContainer.setTransactionAgent(null);

        // A new controller is made from the same model on each call and registered as the
        // container's field update receiver before the content is set.
        DummyMetadataController dataController = new DummyMetadataController(model);
        mMetadataContainer.setFieldUpdateReceiver(dataController);
        mMetadataContainer.setContent(model, model.getSchema(), true, true);
        // The controller is notified only after the container has both its receiver and its
        // content, so it sees the container fully set up.
        dataController.notifySubscribed();

        // The default content view is removed from layout (GONE) and the metadata container shown,
        // so only one of them is visible at a time.
        mContentView.setVisibility(View.GONE);
        mMetadataContainer.setVisibility(View.VISIBLE);
    }

    // endregion Methods
}

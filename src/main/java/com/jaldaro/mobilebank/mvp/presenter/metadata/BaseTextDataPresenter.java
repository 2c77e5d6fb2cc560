/*
 * Specializes the base presenter for text fields that use the kText input type and a
 * BaseMetadataEditView. Each fill installs a change listener built by the subclass, but only when
 * the field can produce data changes. In comparator mode the subclass's default value is shown as
 * default text. When the controller is replaced, it is passed on to that listener as well as to
 * the base class.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.BaseMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.util.Collections;
import java.util.Set;

public abstract class BaseTextDataPresenter extends BaseDataPresenter<BaseMetadataEditView> {

    private BaseMetadataValueChangedListener<CharSequence> mChangedListener;

    public BaseTextDataPresenter(MetadataModel metadataModel, String parentItemPath,
                                 IMetadataController receiver) {
        super(metadataModel, parentItemPath, receiver);
    }

    @Override
    protected void fillView(final BaseMetadataEditView view) {
        super.fillView(view);

        if (canViewGenerateDataChanges()) {
            // A new listener is built on every fill, so metadata refreshed through
            // updateViewMetadata gets a listener made from the new model.
            mChangedListener = createListener(getMetadataModel());
            view.setOnTextChangedListener(mChangedListener);
        }
    }

    @Override
    public final void setReceiver(IMetadataController receiver) {
        super.setReceiver(receiver);
        // The listener is null if no fill has run yet or the field could never produce data
        // changes.
        if (mChangedListener != null) {
            mChangedListener.setUpdateReceiver(receiver);
        }
    }

    @Override
    protected void processPossibleComparatorMode(BaseMetadataEditView view) {
        if (view != null && shouldEnableComparatorMode()) {
            // The default text is set before the base class turns comparator mode on in the view.
            view.setDefaultText(getDefaultValueAsString());
        }
        super.processPossibleComparatorMode(view);
    }

    @Override
    protected Set<InputTypeModel.Type> getSupportedInputTypes() {
        return Collections.singleton(InputTypeModel.Type.kText);
    }

    protected abstract BaseMetadataValueChangedListener<CharSequence> createListener(MetadataModel metadataModel);

    protected abstract CharSequence getDefaultValueAsString();
}

/*
 * A carousel exposed through the IMetadataView interface, in which the required flag, state hint,
 * comparator mode and invalid-mark display have no effect.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.ui.widget.account.operations.carousel.CarouselView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;

public class MetadataCarouselView extends CarouselView implements IMetadataView<View> {

    //region Static methods

    public static MetadataCarouselView newView(Context context) {
        // Goes through the subclass's build so that the carousel layout is inflated and its fields
        // are bound before the view is returned.
        return MetadataCarouselView_.build(context);
    }

    //endregion


    //region Constructors

    public MetadataCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetadataCarouselView(Context context) {
        super(context);
    }

    public MetadataCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion


    //region Methods

    @Override
    public View getAsView() {
        return this;
    }

    @Override
    public void setRequired(boolean required) {
        // ignore
    }

    @Override
    public boolean isComparatorModeEnabled() {
        // Always false, since the mode passed to setComparatorModeEnabled is not stored.
        return false;
    }

    @Override
    public void setComparatorModeEnabled(boolean enabled) {
        // The argument is ignored; this only re-applies the current enabled state.
        setEnabled(isEnabled());
    }

    @Override
    public void setStateHint(InputTypeModel.Hint hint) {
        // ignore
    }

    @Override
    public void setInvalidMarkDisplayEnabled(boolean enable) {
        // ignore
    }

    //endregion
}

/*
 * ViewHolder for one template group row. It passes the selection state on to the view and fills in
 * the name, the tint and an image that is loaded asynchronously from the model.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.ui.widget.account.template.TemplateGroupItemView;
import com.jaldaro.mobilebank.util.common.SelectableViewHolder;

public class TemplateGroupViewHolder extends SelectableViewHolder {

    private TemplateGroupItemView mView;

    public TemplateGroupViewHolder(@NonNull TemplateGroupItemView view) {
        super(view);
        mView = view;
    }

    @Override
    protected void setSelected(boolean selected) {
        mView.setSelected(selected);
    }

    @UiThread
    public void bind(@NonNull TemplateGroupViewModel model) {
        mView.setNameText(model.getName());
        mView.setImageTintColor(model.getBackgroundColor());
        // The old image is cleared first, so a reused view doesn't show the previous group's image
        // while the new request is loading. The request is keyed by the view's hashCode and
        // delivers its result to mView::setImage.
        mView.setImage(null);
        ImageManager.instance().requestImageIntoTarget(mView::setImage, mView.hashCode(),
                                                       model.getImageUri());
    }
}

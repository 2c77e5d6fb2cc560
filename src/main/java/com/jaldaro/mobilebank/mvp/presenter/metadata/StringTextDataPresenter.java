/*
 * Presents a masked free-text field whose initial text comes from the controller's stored value,
 * or from the metadata default when none is stored. When the field's first supported input type is
 * an address-book type, a contact action posts RequestContactEvent for this item's path. An
 * EventCallback registered on the event bus then writes the chosen number into the field, reduced
 * to digits and trimmed to the mask's editable length. Each fill unregisters the callback from the
 * previous fill before possibly registering a new one.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.operations.ContactSelectedEvent;
import com.jaldaro.mobilebank.events.operations.RequestContactEvent;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.BaseMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.StringEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMaskedEditView;
import com.jaldaro.mobilebank.ui.widget.common.CustomTextMask;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.google.gson.JsonElement;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.lang.ref.WeakReference;

public class StringTextDataPresenter extends BaseTextDataPresenter
{
    /**
     * At most one callback per presenter stays registered through fills, because each fill
     * unregisters the previous one first.
     */
    private EventCallback mEventCallback;

    // Constructors

    public StringTextDataPresenter(MetadataModel metadataModel, String itemPath, IMetadataController controller)
    {
        super(metadataModel, itemPath, controller);
    }

    // Methods

    @Override
    protected BaseMetadataEditView makeView(Context context)
    {
        return CaptionMaskedEditView.newView(context);
    }

    @Override
    protected void fillView(BaseMetadataEditView metadataEditView)
    {
        CaptionMaskedEditView dataView = (CaptionMaskedEditView) metadataEditView;
        MetadataModel model = getMetadataModel();

        String initTextValue = getStringValueOrDefault(getItemPath(), model);

        // The default value goes through the same processExtendedText step in
        // getDefaultValueAsString, so stored values and defaults are displayed the same way.
        CharSequence initText = CommonUtils.processExtendedText(initTextValue);

        dataView.setMask(model.getMask(), model.getRegexp());
        dataView.setText(initText);

        fillCaptionDescriptionError(dataView);

        // Only the first supported type of the two is used, so the contact action appears only
        // when kAddressBook is found before kText.
        InputTypeModel inputType = getFirstSupportedInputType(new InputTypeModel.Type[]{InputTypeModel.Type.kText, InputTypeModel.Type.kAddressBook});

        if (mEventCallback != null) {
            Application.getEventBus().unregister(mEventCallback);
            mEventCallback = null;
        }

        if (inputType != null && inputType.getId() == InputTypeModel.Type.kAddressBook) {
            dataView.setSelectContactAction(() -> Application.getEventBus().post(new RequestContactEvent(getItemPath())));
            // The description is cleared, presumably so the contact action can take its place.
            dataView.setDescription(null);

            // A mask size of 0 means no usable mask, and then picked numbers are not trimmed.
            int maskSize = 0;
            CustomTextMask customTextMask = CustomTextMask.build(getMetadataModel().getMask());
            if (customTextMask != null) {
                maskSize = customTextMask.getEditablePositionCount();
            }

            // Each fill registers a new callback and the next fill unregisters it. It is also
            // unregistered when a matching event arrives after its view has been collected.
            mEventCallback = new EventCallback(dataView, getItemPath(), maskSize);
            Application.getEventBus().register(mEventCallback);
        }

        super.fillView(metadataEditView);
    }

    @Override
    protected BaseMetadataValueChangedListener<CharSequence> createListener(MetadataModel model)
    {
        // Refresh on change follows the metadata flag alone, without a read-only check.
        return new StringEditTextChangedListener(getItemPath(), getController(), model.isRefreshOnChange());
    }

    @Override
    protected CharSequence getDefaultValueAsString()
    {
        String str = JsonElementValueConverter.toString(getMetadataModel().getDefaultValue());
        return CommonUtils.processExtendedText(str);
    }

    private String getStringValueOrDefault(String path, MetadataModel model)
    {
        JsonElement element = getController().getElement(path);
        // A stored element takes priority over the metadata default, even when its converted
        // string is empty.
        JsonElement value = element != null ? element : model.getDefaultValue();

        return JsonElementValueConverter.toString(value);
    }

    public static class EventCallback
    {
        private WeakReference<CaptionMaskedEditView> mView;

        private final int mMaskSize;
        private String mPath;

        public EventCallback(CaptionMaskedEditView view, final String path, int maskSize)
        {
            mView = new WeakReference<>(view);
            mPath = path;
            mMaskSize = maskSize;
        }

        public void onEvent(ContactSelectedEvent event)
        {
            // The path ties the event to this field, since several fields may have contact
            // callbacks registered at once.
            if (event.getPath() != null && event.getPath().equals(mPath)) {
                CaptionMaskedEditView editView = mView.get();
                if (editView != null) {
                    // Example: picking "+1 555 123 4567" with 10 editable mask positions gives the
                    // digits "15551234567", which are trimmed to "5551234567".
                    String cleaned = CommonUtils.removeWhiteSpaces(event.getNumber());
                    String result = makeClearString(cleaned);
                    // Keep only the trailing digits that fit into the mask
                    if (mMaskSize > 0 && mMaskSize < result.length()) {
                        result = result.substring(result.length() - mMaskSize);
                    }
                    editView.setText(result);
                }
                else {
                    // Unregistration also happens once the view is gone. While the view lives,
                    // later picks keep updating it.
                    Application.getEventBus().unregister(this);
                }
            }
        }

        /**
         * Keeps only the characters that Character.isDigit accepts, dropping signs, brackets and
         * dashes; input with no digits gives an empty string.
         */
        private String makeClearString(String str)
        {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isDigit(c)) {
                    result.append(c);
                }
            }
            return result.toString();
        }
    }
}

/*
 * Runs the screen for editing or deleting a saved payment template. getTemplateData either uses
 * the given model as it is or first fetches the full template by id. handleTemplateModel then
 * fills the view with the name, amount and metadata, and requests the payment tools for the
 * template. The listeners built here write user edits into a ModifiableTemplateModel, an edit
 * buffer made from the loaded template. updateTemplate sends a changed copy to the templates
 * manager only when the buffer differs from the loaded template, deleteTemplate removes the
 * template, and both then close the view.
 */
package com.jaldaro.mobilebank.mvp.presenter.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.events.operations.NewTemplateAddedEvent;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.view.IAlertView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.DummyMetadataController;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParseUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.GetPaymentToolsTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate.GetTemplateTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.util.ObjectUtils;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateModificationFragmentPresenter {

    // #################################################################################################################
    //  Fields
    // #################################################################################################################

    private TemplateModel mTemplateModel;
    /**
     * True when the model given to getTemplateData is already complete, so no fetch is needed;
     * updateTemplate also uses it to decide whether to post NewTemplateAddedEvent.
     */
    private boolean mIsFullModel;
    /**
     * Edit buffer for the user's changes. It is assigned only in handleTemplateModel, so
     * updateTemplate and the edit listeners depend on the template having been loaded first.
     */
    private ModifiableTemplateModel mModifiableTemplateModel;

    private final TemplateModificationView mTemplateModificationView;

    // #################################################################################################################
    //  Presenter methods
    // #################################################################################################################

    public TemplateModificationFragmentPresenter(TemplateModificationView templateModificationView) {
        mTemplateModificationView = templateModificationView;
    }

    /**
     * When isFullModel is false, only the id of templateModel is used, to fetch the template, and
     * the response replaces mTemplateModel in handleTemplateModel. In both cases the flow
     * continues in handleTemplateModel.
     */
    public void getTemplateData(TemplateModel templateModel, boolean isFullModel) {
        mTemplateModel = templateModel;
        mIsFullModel = isFullModel;
        if (!mIsFullModel) {
            // The request reuses the personal cabinet session: its cookies are loaded into a new
            // in-memory store, and its URI is used as the request base.
            PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
            HttpCookie[] cookies = personalCabinetContext.getCookies();
            InMemoryCookieStore cookieStore = new InMemoryCookieStore(cookies);
            RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                    .uri(personalCabinetContext.getUri())
                    .headers(DefaultHttpHeaders.newHeaders())
                    .cookieStore(cookieStore)
                    .build();
            Task task = new GetTemplateTask.Builder()
                    .tag(FragmentUtils.newTag(this))
                    .templateId(templateModel.getId())
                    .requestEntity(requestEntity)
                    .build();

            // Nothing in this branch calls showUi; the shown code calls it only once the payment
            // tools request has finished.
            mTemplateModificationView.showLoader();

            TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<VoidBody, JsonObject>(ContextManager.instance().getPersonalCabinetContext()) {
                @Override
                public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> e) {
                    super.onSuccess(call, e);
                    // The body is parsed into a TemplateModel. If parsing fails, the error state
                    // and a parse-error alert are shown instead.
                    handleGetTemplateRequest(e.body());
                }

                @Override
                public void onFailure(Call<VoidBody> call, RestApiError e) {
                    super.onFailure(call, e);
                    // A failed fetch ends the flow here, and neither metadata nor payment tools
                    // are requested.
                    mTemplateModificationView.showError();
                }
            }, true);
        } else {
            // A full model skips the network request and goes straight to setting up the view.
            handleTemplateModel(templateModel);
        }
    }

    /**
     * Fetches the payment tools available for the template, using the same session cookies, URI
     * and headers as the template fetch.
     */
    public void getPaymentTools(String templateId) {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = personalCabinetContext.getCookies();
        InMemoryCookieStore cookieStore = new InMemoryCookieStore(cookies);
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(cookieStore)
                .build();
        Task task = new GetPaymentToolsTask.Builder()
                .tag(FragmentUtils.newTag(this))
                .templateId(templateId)
                .requestEntity(requestEntity)
                .build();
        mTemplateModificationView.showLoader();
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<VoidBody, JsonObject>(ContextManager.instance().getPersonalCabinetContext()) {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> e) {
                super.onSuccess(call, e);
                handlePaymentTools(e.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError e) {
                super.onFailure(call, e);
                // On failure the editor still opens, offering only the template's current payment
                // tool. When this is reached from handleTemplateModel, mTemplateModel is already
                // set.
                mTemplateModificationView.showUi();
                mTemplateModificationView.showTheOnlyAvailablePaymentTool(mTemplateModel.getPaymentToolModel());
            }
        }, true);
    }


    /**
     * Deletion goes through the session's templates manager when one exists; the view closes even
     * when there is no manager.
     */
    public void deleteTemplate() {
        TemplatesManager templatesManager = SessionUtils.getTemplateManager(ContextManager.instance().getPersonalCabinetContext());
        if (templatesManager != null) {
            templatesManager.deleteTemplate(mTemplateModel.getId());
        }
        mTemplateModificationView.closeView();
    }

    /**
     * The template is sent only if the edit buffer differs from the loaded template.
     * updateTemplate receives the unchanged original and a copy made with the copy constructor,
     * overwritten with the buffer's name, payment tool and amount; the id is not taken from the
     * buffer.
     */
    public void updateTemplate() {
        if (mModifiableTemplateModel.isModified(mTemplateModel)) {
            TemplateModel templateCopy = new TemplateModel(mTemplateModel);
            mModifiableTemplateModel.copyToTemplateModel(templateCopy);
            TemplatesManager templatesManager = SessionUtils.getTemplateManager(ContextManager.instance().getPersonalCabinetContext());
            if (templatesManager != null) {
                templatesManager.updateTemplate(mTemplateModel, templateCopy);
            }
        }
        // For a full model the sticky NewTemplateAddedEvent is posted whether or not anything
        // changed.
        if (mIsFullModel) {
            Application.getEventBus().postSticky(new NewTemplateAddedEvent());
        }
        mTemplateModificationView.closeView();
    }

    /**
     * Each element of the response's items array is wrapped as {"value": item, "displayName":
     * item's displayName or ""} so that an AvailableValueModel can be built from it. Later code
     * casts getValue() back to that item JsonObject to build a PaymentToolModel.
     */
    private void handlePaymentTools(JsonObject o) {
        try {
            List<AvailableValueModel> values = new ArrayList<>();
            List<JsonObject> objects = JsonPath.getJsonObjectList(o, "items.*", Collections.<JsonObject>emptyList());
            for (JsonObject object : objects) {
                JsonObject availableValueObject = new JsonObject();
                availableValueObject.add("value", object);
                availableValueObject.addProperty("displayName", GsonUtils.getString(object, "displayName", ""));
                AvailableValueModel valueModel = new AvailableValueModel(availableValueObject);
                values.add(valueModel);
            }
            createPaymentToolData(values);
        } catch (JsonValidationException e) {
            // A JsonValidationException from any single item drops the whole list and shows the
            // parse-error alert.
            mTemplateModificationView.showErrorAlertDialog(ErrorAlertParamsFactory.parseError());
        }
    }

    /**
     * Decides what the payment tool picker shows. With no tools, only the template's current tool
     * is offered. Otherwise the current tool is looked up in the list. If it is null or absent,
     * the first tool becomes the selection and is passed through the selection listener, so the
     * edit buffer records it and isModified reports a change on save.
     */
    private void createPaymentToolData(List<AvailableValueModel> values) {
        PaymentToolModel selectedPaymentToolModel = mTemplateModel.getPaymentToolModel();
        if (values.isEmpty()) {
            mTemplateModificationView.showTheOnlyAvailablePaymentTool(selectedPaymentToolModel);
        } else {
            IMetadataValueChangedListener<AvailableValueModel> selectedListener = getSelectedListener();
            int selectedCardIndex = getPositionAndUpdateValue(values, selectedPaymentToolModel);
            // Example: current tool id "x" and list ids ["a","b"] give index -1, so "a" is parsed
            // and stored, and the view receives the "a" model with the index still -1.
            if (selectedCardIndex == -1 && values.size() >= 1) {
                try {
                    selectedPaymentToolModel = new PaymentToolModel((JsonObject) values.get(0).getValue());
                    selectedListener.onValueChanged(values.get(0));
                } catch (JsonValidationException e) {
                    mTemplateModificationView.showErrorTemplatesRequest();
                }

            }
            mTemplateModificationView.showUi();
            mTemplateModificationView.showTemplatePaymentTool(selectedPaymentToolModel, values, selectedCardIndex, selectedListener);
        }
        mTemplateModificationView.showUi();
    }

    /**
     * The listener closes the picker dialog and stores the chosen tool in the edit buffer. It
     * reads mModifiableTemplateModel when it is invoked, not when it is created.
     */
    private IMetadataValueChangedListener<AvailableValueModel> getSelectedListener() {
        return availableValueModel -> {
            try {
                mTemplateModificationView.hidePaymentToolDialog();
                PaymentToolModel paymentToolModel =  new PaymentToolModel((JsonObject) availableValueModel.getValue());
                mModifiableTemplateModel.setPaymentToolModel(paymentToolModel);
            } catch (JsonValidationException e) {
                mTemplateModificationView.showErrorTemplatesRequest();
            }
        };
    }

    /**
     * Returns the index of the item whose "id" equals the tool's id, or -1 when the tool is null
     * or no id matches. Example: tool id "b" with item ids ["a","b","c"] gives 1.
     */
    private int getPositionAndUpdateValue(List<AvailableValueModel> values, PaymentToolModel paymentToolModel) {
        if (paymentToolModel == null) {
            return -1;
        }
        String selectedPaymentToolId = paymentToolModel.getId();
        AvailableValueModel selectedAvailableValueModel = null;
        for (AvailableValueModel availableValueModel : values) {
            JsonObject paymentToolJson = (JsonObject) availableValueModel.getValue();
            String cardId = GsonUtils.getString(paymentToolJson, "id");
            if (cardId.equals(selectedPaymentToolId)) {
                selectedAvailableValueModel = availableValueModel;
            }
        }
        if(selectedAvailableValueModel != null) {
            return values.indexOf(selectedAvailableValueModel);
        } else {
            return -1;
        }
    }

    // Handling templates request

    private void handleGetTemplateRequest(JsonObject o) {
        try {
            TemplateModel templateModel = new TemplateModel(o);
            handleTemplateModel(templateModel);
        } catch (JsonValidationException e) {
            mTemplateModificationView.showError();
            mTemplateModificationView.showErrorAlertDialog(ErrorAlertParamsFactory.parseError());
        }
    }

    /**
     * The order matters. The edit buffer must exist before the name, amount and payment tool
     * listeners can fire, and the payment tools request comes last so that its handlers see the
     * final mTemplateModel.
     */
    private void handleTemplateModel(TemplateModel templateModel) {
        mTemplateModel = templateModel;
        mModifiableTemplateModel =  new ModifiableTemplateModel(mTemplateModel);
        handleTemplateData(templateModel);
        handleMetadata(templateModel.getParameters());
        getPaymentTools(templateModel.getId());
    }

    /**
     * A new controller is built for each call, and notifySubscribed is called on it only after the
     * view has received it.
     */
    private void handleMetadata(ModelWithMetadata model) {
        DummyMetadataController controller = getController(model);
        mTemplateModificationView.showMetadata(model, controller);
        controller.notifySubscribed();
    }

    private DummyMetadataController getController(ModelWithMetadata model) {
        return new DummyMetadataController(model);
    }

    private void handleTemplateData(TemplateModel templateModel) {
        handleTemplateName(templateModel.getName());
        handleMoneyAmount(templateModel.getAmount());
    }

    /**
     * A template without an amount is shown as zero in "RUB".
     */
    private void handleMoneyAmount(MoneyModel moneyModel) {
        if (moneyModel == null) {
            moneyModel = new MoneyModel(0, "RUB");
        }
        mTemplateModificationView.showMoneyView(moneyModel, getMoneyChangeListener());
    }

    private void handleTemplateName(String templateName) {
        IMetadataValidatingValueChangedListener<CharSequence> changeListener = getNameTextChangeListener();
        mTemplateModificationView.showEditableCaption(templateName, changeListener);
    }

    /**
     * Each listener keeps the last text it saw in mPrevText and ignores a repeat of the same text.
     * A non-empty name is written to the edit buffer and enables saving. Empty text only disables
     * saving and leaves the buffer's previous name in place.
     */
    private IMetadataValidatingValueChangedListener<CharSequence> getNameTextChangeListener() {
        return new IMetadataValidatingValueChangedListener<CharSequence>() {

            private CharSequence mPrevText = null;

            @Override
            public boolean validate(CharSequence charSequence) {
                return true;
            }

            @Override
            public void notifyIsValid() {

            }

            @Override
            public void notifyIsInvalid() {

            }

            @Override
            public void onValueChanged(CharSequence charSequence) {
                if (mPrevText != null) {
                    if (mPrevText.equals(charSequence)) {
                        return;
                    }
                }
                mPrevText = charSequence;
                if (!TextUtils.isEmpty(charSequence)) {
                    mModifiableTemplateModel.setName(charSequence.toString());
                    mTemplateModificationView.setSaveButtonEnabled(true);
                } else {
                    mTemplateModificationView.setSaveButtonEnabled(false);
                }
            }
        };
    }

    /**
     * Validation always passes; each change goes to the buffer's String overload of
     * setPaymentAmount, which does all the parsing.
     */
    private IMetadataValidatingValueChangedListener<CharSequence> getMoneyChangeListener() {
        return new IMetadataValidatingValueChangedListener<CharSequence>() {
            @Override
            public boolean validate(CharSequence charSequence) {
                return true;
            }

            @Override
            public void notifyIsValid() {

            }

            @Override
            public void notifyIsInvalid() {

            }

            @Override
            public void onValueChanged(CharSequence charSequence) {
                mModifiableTemplateModel.setPaymentAmount(charSequence.toString());
            }
        };
    }

    /**
     * Contract that the hosting screen implements; the presenter calls it from the request
     * callbacks and the edit listeners.
     */
    public interface TemplateModificationView extends IAlertView {

        // Ui updating methods

        void showToast(String message);

        void showLoader();

        void showUi();

        void showMetadata(ModelWithMetadata model, IMetadataController controller);

        void showEditableCaption(String caption, IMetadataValidatingValueChangedListener<CharSequence> changeListener);

        /**
         * Offer to change template payment amount
         * @param moneyModel - financial model including filled field <code>amount</code> and  <code>currency name</code>
         * @param changeListener - listener to notify about amount-field changes
         */
        void showMoneyView(MoneyModel moneyModel, IMetadataValidatingValueChangedListener<CharSequence> changeListener);

        void hidePaymentToolDialog();

        /**
         * selectedCardIndex is the position of the current tool in values, or -1 when the current
         * tool is not in the list.
         */
        void showTemplatePaymentTool(PaymentToolModel paymentToolModel, List<AvailableValueModel> values, int selectedCardIndex, IMetadataValueChangedListener<AvailableValueModel> selectedListener);

        /**
         * Used both when the tool list is empty and when the payment tools request fails.
         */
        void showTheOnlyAvailablePaymentTool(PaymentToolModel selectedPaymentToolModel);

        void setSaveButtonEnabled(boolean enabled);

        void showErrorTemplatesRequest();

        // Error views handling

        void showError();

        // Activity methods

        Activity getActivity();

        void closeView();
    }

    /**
     * Mutable copy of the editable template fields: id, name, payment tool and amount. Edits are
     * kept here and are only compared with, and copied onto, a TemplateModel when saving.
     */
    private static class ModifiableTemplateModel {

        // #############################################################################################################
        //  Constants
        // #############################################################################################################

        private static final String DECIMAL_REGEX_MASK = "(\\d*)([\\.,](\\d{0,2}))?";

        // #############################################################################################################
        //  Fields
        // #############################################################################################################

        private String mId = null;
        private String mName = null;
        private PaymentToolModel mPaymentToolModel = null;
        private MoneyModel mPaymentAmount = null;

        // #############################################################################################################
        //  Constructor and helper methods
        // #############################################################################################################

        /**
         * Copies values from original <code>TemplateModel</code>
         * @param template original <code>TemplateModel</code>
         */
        public ModifiableTemplateModel(TemplateModel template) {
            setId(template.getId());
            setName(template.getName());
            setPaymentToolModel(template.getPaymentToolModel());
            // setPaymentAmount(MoneyModel) stores a new MoneyModel rather than the template's own,
            // so later in-place amount edits leave unchanged the original that isModified compares
            // against.
            setPaymentAmount(template.getAmount());
        }

        /**
         * Writes the name, payment tool and amount onto the given model and returns that same
         * instance; the model's id is left as it is.
         */
        public TemplateModel copyToTemplateModel(TemplateModel templateModel) {
            templateModel.setName(getName());
            templateModel.setPaymentToolModel(getPaymentToolModel());
            templateModel.setAmount(getPaymentAmount());
            return templateModel;
        }

        /**
         * Compares underlying model with original <code>TemplateModel</code> to check if there any
         * differences and therefore if the underlying model should be updated
         * @param templateModel original template model to check equality in comparison
         * @return <code>true</code> if underlying model is different from the original one,
         * <code>false</code> otherwise.
         */
        public boolean isModified(TemplateModel templateModel) {
            // Check name
            if (!ObjectUtils.nullSafeEquals(getName(), templateModel.getName())) {
                return true;
            }
            // Check payment tool object
            if (getPaymentToolModel() == null) {
                if (templateModel.getPaymentToolModel() != null) {
                    return true;
                }
            } else {
                if (templateModel.getPaymentToolModel() == null) {
                    return true;
                }
                // Payment tools count as equal when their ids match; no other field is compared.
                if (!getPaymentToolModel().getId().equals(templateModel.getPaymentToolModel().getId())) {
                    return true;
                }
            }

            // Check money value
            if (getPaymentAmount() == null) {
                if (templateModel.getAmount() != null) {
                    return true;
                }
            } else {
                if (templateModel.getAmount() == null) {
                    return true;
                }
                // Only getAmount is compared, so a different currency code alone does not count as
                // a change.
                if (getPaymentAmount().getAmount() != templateModel.getAmount().getAmount()) {
                    return true;
                }
            }
            return false;
        }

        // #############################################################################################################
        //  Getters and setters
        // #############################################################################################################

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public PaymentToolModel getPaymentToolModel() {
            return mPaymentToolModel;
        }

        public void setPaymentToolModel(PaymentToolModel paymentToolModel) {
            mPaymentToolModel = paymentToolModel;
        }

        public MoneyModel getPaymentAmount() {
            return mPaymentAmount;
        }

        public void setPaymentAmount(MoneyModel moneyModel) {
            mPaymentAmount = (moneyModel == null) ? null : new MoneyModel(moneyModel.getAmount(), moneyModel.getCurrencyCode());
        }

        /**
         * Converts user input into minor units. Whitespace is removed first. The text must then
         * fully match digits, optionally followed by '.' or ',' and at most two digits; any other
         * input gives an amount of 0.
         */
        public void setPaymentAmount(String value) {
            String modifiedValue = CommonUtils.removeWhiteSpaces(value);

            Pattern pattern = Pattern.compile(DECIMAL_REGEX_MASK);
            Matcher matcher = pattern.matcher(modifiedValue);

            MoneyModel updatedMoneyModel = new MoneyModel(0, "RUB");

            if (matcher.matches()) {
                String integerPart = matcher.group(1);
                String fractionalPart = matcher.group(3);

                // Example: "1 234,5" becomes "1234,5", giving integer "1234" and fraction "5". The
                // fraction is padded to "50", so the amount is 123450. Empty input also matches
                // and gives 0, ".5" gives 50 and "12." gives 1200.
                integerPart = (TextUtils.isEmpty(integerPart)) ? "0" : integerPart;
                fractionalPart = (TextUtils.isEmpty(fractionalPart)) ? "00" : fractionalPart;

                while (fractionalPart.length() < 2) {
                    fractionalPart+= "0";
                }

                // Amount is kept in minor currency units
                if (!ParseUtils.tryParseLong(integerPart) || !ParseUtils.tryParseLong(fractionalPart)) {
                    // If ParseUtils.tryParseLong rejects either part, the amount falls back to 0.
                    updatedMoneyModel = new MoneyModel(0, "RUB");
                } else {
                    long newAmount = Long.parseLong(integerPart) * 100 + Long.parseLong(fractionalPart);
                    updatedMoneyModel = new MoneyModel(newAmount, "RUB");
                }
            }

            // The first parse creates the model in RUB. Later parses change only the amount in
            // place, so a currency set earlier through the MoneyModel overload is kept.
            if (mPaymentAmount == null) {
                mPaymentAmount = updatedMoneyModel;
            } else {
                mPaymentAmount.setAmount(updatedMoneyModel.getAmount());
            }
        }

    }
}

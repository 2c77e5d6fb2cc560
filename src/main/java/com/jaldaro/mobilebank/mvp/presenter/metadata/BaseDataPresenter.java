/*
 * Base for presenters that bind one metadata field to a view and keep it in step with a metadata
 * controller. The constructor builds the field's dotted item path and, when the metadata names
 * them, a hidden dependency and a read-only dependency, each made of a sibling path and a regex.
 * It then subscribes to the controller for field updates. The view is made lazily by getView or
 * supplied by attachToView, and both paths run fillViewInternal around the subclass's fillView
 * hook. When the controller reports a change to this field or to one of its dependencies,
 * notifyElementsChanged matches the dependency values against the regexes. It sets visibility and
 * enabled state from the result and reports hidden and read-only state back to the controller.
 * Subclasses provide the view factory and the input types they support.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.IMetadataView;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.google.gson.JsonElement;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class BaseDataPresenter<T extends IMetadataView> implements IMetadataUpdateReceiver {

    /**
     * Null until getView or attachToView runs. Until then notifyElementsChanged does nothing.
     */
    private T mView;
    private IMetadataController mReceiver;
    private String mItemPath;
    private String mParentPath;
    private MetadataModel mMetadataModel;
    private String mHiddenDependencyPath;
    private Pattern mHiddenDependencyPattern;
    private String mReadOnlyDependencyPath;
    private Pattern mReadOnlyDependencyPattern;
    private boolean mCapitalizeCaption = true;

    public BaseDataPresenter(MetadataModel metadataModel, String parentItemPath,
                             IMetadataController updateReceiver) {
        mReceiver = updateReceiver;
        // Parent paths are normalized to end with a dot unless empty. For example "payer" becomes
        // "payer.", "payer." stays, and "" stays "", so a root field's path is its bare name and a
        // child called "city" becomes "payer.city". A null parent path throws here.
        mParentPath = !parentItemPath.isEmpty() && !parentItemPath.endsWith(".") ? parentItemPath + "." : parentItemPath;
        mItemPath = mParentPath + metadataModel.getName();
        mMetadataModel = metadataModel;
        String hiddenRef = metadataModel.getHiddenRelationRef();
        if (!TextUtils.isEmpty(hiddenRef)) {
            // Dependency refs are resolved against the same parent, so ref "country" under
            // "payer." watches "payer.country".
            mHiddenDependencyPath = mParentPath + hiddenRef;
            // An empty or invalid regex leaves the pattern null. notifyElementsChanged then falls
            // back to the static isHidden flag even though a dependency path is set.
            mHiddenDependencyPattern = compilePattern(metadataModel.getHiddenRegexp());
        }
        String readOnlyRef = metadataModel.getReadOnlyRelationRef();
        if (!TextUtils.isEmpty(readOnlyRef)) {
            mReadOnlyDependencyPath = mParentPath + readOnlyRef;
            mReadOnlyDependencyPattern = compilePattern(metadataModel.getReadOnlyRegexp());
        }

        // Subscribing here means the controller can notify before any view exists. The null-view
        // check in notifyElementsChanged covers that case.
        mReceiver.subscribeForFieldUpdates(BaseDataPresenter.this);
    }

    @Override
    public void notifyElementsChanged(String modifiedField) {
        // Changes to unrelated fields are ignored. A null dependency path never equals a non-null
        // field name, so a missing dependency cannot match.
        if (modifiedField.equals(mHiddenDependencyPath) || modifiedField.equals(mReadOnlyDependencyPath)
                || modifiedField.equals(mItemPath)) {
            notifyElementsChanged();
        }
    }

    @Override
    public void notifyElementsChanged() {
        if (mView == null) {
            return;
        }

        // With a pattern, the field is hidden when the whole dependency value matches it. An
        // absent dependency counts as "", so for example pattern "|0" hides the field both when
        // the dependency is empty and when it is "0".
        boolean hidden = mHiddenDependencyPattern != null ?
                checkDependency(mHiddenDependencyPath, mHiddenDependencyPattern) :
                getMetadataModel().isHidden();
        boolean visible = !hidden;
        // GONE rather than INVISIBLE, so a hidden field takes no layout space.
        mView.getAsView().setVisibility(visible ? View.VISIBLE : View.GONE);

        getController().notifyFieldViewIsHidden(getItemPath(), hidden);
        if (visible) {
            boolean enable;
            // The view's enabled state changes here only with a read-only pattern. Otherwise it
            // keeps the state fillViewInternal set from the static flag. Read-only state is
            // reported only for visible fields.
            if (mReadOnlyDependencyPattern != null) {
                enable = !checkDependency(mReadOnlyDependencyPath, mReadOnlyDependencyPattern);
                mView.getAsView().setEnabled(enable);
            } else {
                enable = !getMetadataModel().isReadOnly();
            }
            getController().notifyFieldViewIsReadonly(getItemPath(), !enable);
        }
    }

    /**
     * Requires a view already attached, since fillViewInternal uses it directly. The dependency
     * paths and patterns built in the constructor are kept, not rebuilt from the new model.
     */
    public void updateViewMetadata(MetadataModel model) {
        mMetadataModel = model;
        fillViewInternal(mView);
    }

    /**
     * The view is created once, so capitalizeCaption only takes effect on the first call. Later
     * calls return the same view.
     */
    public View getView(Context context, boolean capitalizeCaption) {
        if (mView == null) {
            mCapitalizeCaption = capitalizeCaption;
            mView = makeView(context);
            fillViewInternal(mView);
        }
        return mView.getAsView();
    }

    /**
     * Replaces any earlier view and fills it with the current metadata. The caption capitalization
     * flag stays as it was.
     */
    public final void attachToView(T view) {
        mView = view;
        fillViewInternal(mView);
    }

    /**
     * Bind presenter to controller in order to notify about changes in other fields
     */
    public void setReceiver(IMetadataController receiver) {
        mReceiver = receiver;
        mReceiver.subscribeForFieldUpdates(this);
    }

    private void fillViewInternal(T view) {
        // Invalid-mark display is off while fillView sets values and switches back on only after
        // the view is fully filled.
        view.setInvalidMarkDisplayEnabled(false);

        fillView(view);

        // Runs after fillView, so the static read-only flag overrides any enabled state a subclass
        // set. A read-only dependency is applied later, in notifyElementsChanged.
        view.getAsView().setEnabled(!getMetadataModel().isReadOnly());
        view.setRequired(getMetadataModel().isRequired());

        view.setInvalidMarkDisplayEnabled(true);
    }

    protected void fillView(T view) {
        processPossibleComparatorMode(view);
        InputTypeModel.Hint hint = getStateHint();
        view.setStateHint(hint);
    }

    protected void fillCaptionDescriptionError(MetadataItemView view) {
        String caption = getMetadataModel().getDisplayName();
        Locale locale = LocaleUtils.getViewLocale(view.getContext());
        if (mCapitalizeCaption) {
            // Upper-casing uses the view's locale, so letters are converted by that locale's
            // rules.
            caption = caption.toUpperCase(locale);
        }
        view.setCaption(CommonUtils.processExtendedText(caption));
        view.setDescription(CommonUtils.processExtendedText(getMetadataModel().getDescription()));
        view.setErrorMessage(getMetadataModel().getErrorMessage());
    }

    protected void processPossibleComparatorMode(T view) {
        view.setComparatorModeEnabled(shouldEnableComparatorMode());
    }

    /**
     * True only when the highest-priority input type this presenter supports carries the kCompare
     * hint.
     */
    protected final boolean shouldEnableComparatorMode() {
        InputTypeModel supportedType = getFirstSupportedInputType(getSupportedInputTypes());
        return supportedType != null && supportedType.getHints().contains(InputTypeModel.Hint.kCompare);
    }

    /**
     * Returns true unless the field is statically hidden with no hidden relation. Otherwise the
     * field must also be editable, or be read-only with both a read-only regexp and relation, so
     * it can become editable later. For example, a read-only field with no read-only regexp
     * returns false.
     */
    protected final boolean canViewGenerateDataChanges() {
        MetadataModel model = getMetadataModel();

        boolean isInvisibleAndHasNotRelation = model.isHidden() && TextUtils.isEmpty(model.getHiddenRelationRef())
                && TextUtils.isEmpty(model.getHiddenRelationRef());
        boolean isEditable = !model.isReadOnly();
        boolean isDisabledDependent = !TextUtils.isEmpty(model.getReadOnlyRegexp())
                && !TextUtils.isEmpty(model.getReadOnlyRelationRef());
        return !isInvisibleAndHasNotRelation && (isEditable || isDisabledDependent);
    }

    protected String getItemPath() {
        return mItemPath;
    }

    public String getParentPath() {
        return mParentPath;
    }

    protected MetadataModel getMetadataModel() {
        return mMetadataModel;
    }

    protected IMetadataController getController() {
        return mReceiver;
    }

    protected boolean isCapitalizeCaption() {
        return mCapitalizeCaption;
    }

    private Pattern compilePattern(String hiddenRegexp) {
        Pattern pattern = null;
        if (!TextUtils.isEmpty(hiddenRegexp)) {
            try {
                pattern = Pattern.compile(hiddenRegexp);
            } catch (PatternSyntaxException e) {
                Logger.e(getClass().getSimpleName(), e);
            }
        }
        return pattern;
    }

    /**
     * An absent dependency value is tested as "". The match must cover the whole string, and a
     * null pattern counts as a match.
     */
    private boolean checkDependency(String relationPath, Pattern hiddenRegexp) {
        JsonElement element = mReceiver.getElement(relationPath);
        String value = convertToAppropriateString(element);
        return validate(value, hiddenRegexp);
    }

    private String convertToAppropriateString(JsonElement value) {
        return value == null ? "" : JsonElementValueConverter.toString(value);
    }

    private boolean validate(String value, Pattern regexp) {
        return regexp == null || regexp.matcher(value).matches();
    }

    /**
     * Later checks overwrite earlier ones, so kInfo takes precedence over kBad, and kBad over
     * kGood. The result is null when no supported type or none of these hints is present.
     */
    private InputTypeModel.Hint getStateHint() {
        InputTypeModel type = getFirstSupportedInputType(getSupportedInputTypes());
        InputTypeModel.Hint hint = null;
        if (type != null) {
            Set<InputTypeModel.Hint> hints = type.getHints();
            if (hints.contains(InputTypeModel.Hint.kGood)) {
                hint = InputTypeModel.Hint.kGood;
            }
            if (hints.contains(InputTypeModel.Hint.kBad)) {
                hint = InputTypeModel.Hint.kBad;
            }
            if (hints.contains(InputTypeModel.Hint.kInfo)) {
                hint = InputTypeModel.Hint.kInfo;
            }
        }
        return hint;
    }

    /**
     * Collects the varargs into a set and delegates to the set-based lookup below.
     */
    protected InputTypeModel getFirstSupportedInputType(InputTypeModel.Type... types) {
        Set<InputTypeModel.Type> typeSet = new HashSet<>(types.length);
        for (int i = 0; i < types.length; i++) {
            typeSet.add(types[i]);
        }
        return getFirstSupportedInputType(typeSet);
    }

    protected InputTypeModel getFirstSupportedInputType(Set<InputTypeModel.Type> inputTypes) {
        List<InputTypeModel> inputTypeList = getMetadataModel().getInputTypeModels();
        // Sorts the list returned by the model in place by ascending priority, so the lowest
        // priority number wins. For example, type priorities 3 and 1 make the priority-1 type the
        // one returned. The order of inputTypes does not matter.
        Collections.sort(inputTypeList, (lhs, rhs) -> lhs.getPriority() - rhs.getPriority());
        for (InputTypeModel inputType : inputTypeList) {
            if (inputTypes.contains(inputType.getId())) {
                return inputType;
            }
        }
        return null;
    }

    protected abstract T makeView(Context context);

    protected abstract Set<InputTypeModel.Type> getSupportedInputTypes();
}

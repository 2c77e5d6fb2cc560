/*
 * Renders a metadata schema as a vertical list of rows inside mContentContainer. Each field
 * becomes one row, and an object field without a status or transfer-editor input type becomes a
 * header followed by its own fields, added flat into the same container. populate walks the schema
 * in sort order and either builds a fresh view or presenter for each field or reuses the row
 * already at the same position. It records each row in two maps: path to child index, and (path,
 * index) to presenter. isProperView reads these maps to decide reuse, and dropViewsFromPosition
 * removes rows and their map entries from the first mismatch onward. Values, mandatory-field
 * notices, confirmations and exit requests all go out through the IMetadataController, which
 * populate calls without a null check, so it must be set before content is populated.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.AddressPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.BaseDataPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.BooleanPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.DatePresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.FloatTextDataPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.IntTextDataPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.MapPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.MenuSelectorPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.MoneyTextDataPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.ProductPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.SelectorPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.StringTextDataPresenter;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.IContractScreenTransactionAgent;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionDescriptionViewWithDividers;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionItemViewWithDividers;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ContractCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ContractCommentedCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.LeftStrokeIconView;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataGroupHeaderView;
import com.jaldaro.mobilebank.ui.widget.account.operations.StatusView;
import com.jaldaro.mobilebank.ui.widget.account.operations.transfer.TransferGroupView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button.ShowAddressesView;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ConfirmationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Every constructor forces vertical orientation, so rows stack top to bottom. Row order in
 * mContentContainer always matches the child indices stored in the two index maps.
 */
public class MetadataGroupView extends LinearLayout {

    /**
     * Tag for the log entries written on render, parse and transfer-group failures.
     */
    private static final String TAG = MetadataGroupView.class.getSimpleName();

    // Binds

    protected ViewGroup mRefreshContainer;
    /**
     * Holds every rendered row, nested group rows included, as direct children. The integer values
     * in mPathViewIndex and mDisplayIndex are child positions in this container, so views must be
     * added or removed only through populate, addConfirmationRow or dropViewsFromPosition, or the
     * maps stop matching the children.
     */
    protected ViewGroup mContentContainer;

    // Properties

    private IMetadataController         mFieldUpdateReceiver;
    /**
     * Passed to each StatusView on every pass that renders a status row.
     */
    private ContractModel               mContractModel;
    /**
     * Captured by each ContractClickListener when it is created. Every pass over a contract row
     * creates a new listener with the value current at that moment, so a later change reaches the
     * row only after the next populate.
     */
    private IContractScreenTransactionAgent mTransactionAgent;
    /**
     * When true, date-time values are parsed with false as the second argument, formatted in UTC,
     * and shown without a time when the raw value contains "00:00:00". No method resets it.
     */
    private boolean                     mSpecialDateProcessing = false;

    /**
     * Maps a field path to the child index of its row. When a path is rendered again at another
     * index, the last write wins. Entries at or after a dropped position are removed.
     */
    private Map<String, Integer> mPathViewIndex = new HashMap<>();
    /**
     * Keyed by (path, child index). The value is the row's presenter, or null for rows built
     * directly as views, such as headers, cards, statuses, transfer groups, contracts, date-times,
     * stroke texts, address lists and confirmation buttons. A present key with a null value is
     * what lets isProperView match such rows by view class.
     */
    private Map<Pair<String, Integer>, BaseDataPresenter> mDisplayIndex = new HashMap<>();

    // Public methods

    public void setTransactionAgent(IContractScreenTransactionAgent transactionAgent) { mTransactionAgent = transactionAgent; }

    /**
     * Presenters built later get this receiver, and reused presenters get it through
     * reattachPresenter. Click listeners that already exist keep the receiver they captured.
     */
    public void setFieldUpdateReceiver(IMetadataController fieldUpdateReceiver) {
        mFieldUpdateReceiver = fieldUpdateReceiver;
    }

    /**
     * Read only when a status row is rendered, so it must be set before populate for status rows
     * to receive it.
     */
    public void setContractModel(ContractModel contractModel) { mContractModel = contractModel; }

    /**
     * Affects only kDateTime rows rendered after the call. Rows already shown change only on the
     * next setContent or updateContent.
     */
    public void enableSpecialDateTreatment() { mSpecialDateProcessing = true; }

    /**
     * Makes room for the refresh indicator below the row recorded for path. It finds the first
     * visible row after that row, sets the refresh container's bottom padding to the space from
     * that row's top to the container bottom, then removes every row after the anchor. For
     * example, with a container height of 800 and a next visible row at top 300, the padding
     * becomes 500.
     */
    public void showRefreshBelow(String path) {
        Integer anchor = mPathViewIndex.get(path);
        // An unknown path, or one whose entry was already dropped, leaves the view unchanged.
        if (anchor == null) return;

        int bottomSpace = 0;
        // GONE rows are skipped because their top does not reflect space they occupy. If no
        // visible row follows the anchor, bottomSpace stays 0.
        for (int i = anchor + 1; i < mContentContainer.getChildCount(); i++) {
            View view = mContentContainer.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                bottomSpace = mContentContainer.getHeight() - view.getTop();
                break;
            }
        }

        // Only the bottom padding changes; the other three sides keep their current values.
        mRefreshContainer.setPadding(
                mRefreshContainer.getPaddingLeft(),
                mRefreshContainer.getPaddingTop(),
                mRefreshContainer.getPaddingRight(),
                bottomSpace
        );

        // Measuring happens before this removal because the removed rows are the ones whose
        // position defines the space.
        dropViewsFromPosition(anchor + 1);
        mRefreshContainer.setVisibility(VISIBLE);
    }

    /**
     * Root-level render: an empty parent path means field names are used as paths unchanged.
     */
    public void setContent(ModelWithMetadata source, List<MetadataModel> metadataSchema, boolean showDividers, boolean showTypeIcons) {
        setContent(source, metadataSchema, showDividers, showTypeIcons, "");
    }

    /**
     * Full rebuild. Unlike updateContent, no existing row survives, because all rows and map
     * entries are cleared before populate runs.
     */
    public void setContent(
            ModelWithMetadata source,
            List<MetadataModel> metadataSchema,
            boolean showDividers,
            boolean showTypeIcons,
            String parentPath
    ) {
        // INVISIBLE hides the rows while they are rebuilt but keeps the container's layout space.
        mContentContainer.setVisibility(INVISIBLE);
        mRefreshContainer.setVisibility(View.GONE);
        // Must run before removeAllViews. dropViewsFromPosition returns early when the container
        // has no children, so after removeAllViews it would leave the map entries in place.
        dropViewsFromPosition(0);
        mContentContainer.removeAllViews();
        // A non-empty parentPath prefixes every field path with "parentPath.".
        populate(source, parentPath, metadataSchema, showDividers, showTypeIcons, 0);
        mContentContainer.setVisibility(VISIBLE);
    }

    /**
     * Incremental refresh: populate compares each field with the row at the same position and
     * reuses matching rows. It replaces rows only from the first position where a new one is
     * inserted. The root path "" is always used here.
     */
    public void updateContent(ModelWithMetadata source, List<MetadataModel> metadataSchema, boolean showDividers, boolean showTypeIcons) {
        mRefreshContainer.setVisibility(View.GONE);
        populate(source, "", metadataSchema, showDividers, showTypeIcons, 0);
    }

    /**
     * Clears the description on each direct child that is a CaptionDescriptionViewWithDividers.
     * Because nested groups are added flat, this covers fields of nested groups too.
     */
    public void hideDescriptions() {
        int count = mContentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContentContainer.getChildAt(i);
            if (view instanceof CaptionDescriptionViewWithDividers) {
                ((CaptionDescriptionViewWithDividers) view).setDescription(null);
            }
        }
    }

    /**
     * Starts the progress indicator on every money editor row, nested ones included, because all
     * rows are direct children.
     */
    public void showMoneyProgress() {
        int count = mContentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContentContainer.getChildAt(i);
            if (view instanceof CaptionMoneyEditView) {
                CaptionMoneyEditView editor = (CaptionMoneyEditView) view;
                editor.showProgress();
            }
        }
    }

    /**
     * Counterpart of showMoneyProgress; it stops the indicator on the same set of rows.
     */
    public void hideMoneyProgress() {
        int count = mContentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContentContainer.getChildAt(i);
            if (view instanceof CaptionMoneyEditView) {
                CaptionMoneyEditView editor = (CaptionMoneyEditView) view;
                editor.hideProgress();
            }
        }
    }

    /**
     * For a group path, the stored index points at the group header, so only the header is enabled
     * or disabled, not the group's fields.
     */
    public void setElementEnabled(String path, boolean enabled) {
        Integer index = mPathViewIndex.get(path);
        if (index == null) {
            return;
        }
        // Guards against an index left in the map after the container shrank outside
        // dropViewsFromPosition.
        if (index < mContentContainer.getChildCount()) {
            mContentContainer.getChildAt(index).setEnabled(enabled);
        }
    }

    // Private methods

    private int populate(ModelWithMetadata source, String parentPath, List<MetadataModel> metadataSchema, boolean showDividers, boolean showTypeIcons, int startingIndex) {

        // Sorts a copy so the caller's list keeps its order. Collections.sort is stable, so fields
        // with equal sort orders keep their schema order; the comparator returns -1, 1 or 0.
        List<MetadataModel> models = new ArrayList<>(metadataSchema);
        Collections.sort(models, (metadataModel1, metadataModel2) -> {
            int sign = 0;
            sign = metadataModel1.getSortOrder() < metadataModel2.getSortOrder() ? -1 : sign;
            sign = metadataModel1.getSortOrder() > metadataModel2.getSortOrder() ? 1 : sign;
            return sign;
        });

        // Builds the prefix for child paths. For example, parentPath "loan" becomes "loan.", so
        // field "rate" gets path "loan.rate"; at the root it stays "" and the path is just "rate".
        if (!TextUtils.isEmpty(parentPath)) parentPath += ".";

        Context context = getContext();
        // Child position where the next row of this level belongs. It starts at startingIndex so a
        // nested level continues right after its header.
        int index = startingIndex;
        // True until the first row of this level is placed; a confirmation button at the block
        // start gets no top margin.
        boolean isBlockStart = true;
        // Nested groups start with a top divider, the root level does not
        boolean needTopDivider = !parentPath.isEmpty();
        // These two margin flags are consumed and reset by the next newly added row that has
        // spacing. Rows without spacing, and reused rows, leave them set.
        boolean addBottomSpacing = false;
        boolean addTopSpacing = false;

        for (MetadataModel model: models) {
            // Full dotted path of this field, used as the key in both maps and for receiver calls.
            String path = parentPath + model.getName();

            // Only object fields that have neither a status nor a transfer-editor input type are
            // expanded as nested groups. The others reach the kObject case of the switch below.
            if (model.getType() == MetadataModel.Type.kObject && getFirstSupportedInputType(
                        model.getInputTypeModels(),
                        InputTypeModel.Type.kStatus,
                        InputTypeModel.Type.kTransferEditor
                    ) == null
                    ) {
                // An object with no matching JSON in the source produces no header and no rows.
                JsonObject childSource = JsonPath.getJsonObject(source.toJsonObject(), path, null);
                if (childSource == null) continue;

                try {
                    ModelWithMetadata group = new ModelWithMetadata(childSource);
                    // A group with an empty schema is skipped entirely, so no header is shown for
                    // it.
                    if (group.getSchema().isEmpty()) {
                        continue;
                    }

                    // The header is reused only if the row at this index was recorded for this
                    // path with a null presenter and is a MetadataGroupHeaderView.
                    boolean reuse = isProperView(path, index, null, MetadataGroupHeaderView.class);

                    MetadataGroupHeaderView headerView = reuse
                            ? (MetadataGroupHeaderView) mContentContainer.getChildAt(index)
                            : MetadataGroupHeaderView.newView(context);

                    String header = model.getDisplayName();
                    headerView.setTitle(header.toUpperCase(LocaleUtils.getViewLocale(getContext())));
                    // An empty display name hides the header but still keeps its row, so the
                    // indices of the group's fields are not shifted.
                    headerView.setVisibility(TextUtils.isEmpty(header) ? GONE : VISIBLE);
                    // Top margin for every field except the first in sorted order, and bottom
                    // margin for every field except the last. For three fields, only the middle
                    // one gets both.
                    headerView.setTopMarginVisible(models.indexOf(model) != 0);
                    headerView.setBottomMarginVisible(models.indexOf(model) != models.size() - 1);

                    if (!reuse) {
                        // Everything from this index onward is dropped first, so the new header
                        // lands exactly at index.
                        dropViewsFromPosition(index);
                        mContentContainer.addView(headerView);
                    }

                    mPathViewIndex.put(path, index);
                    // A null presenter marks the header as a view row, so the next pass can match
                    // it by class.
                    mDisplayIndex.put(new Pair<>(path, index), null);

                    // The recursion adds the group's rows right after the header and returns the
                    // next free index, which this level continues from.
                    index = populate(source, path, group.getSchema(), showDividers, showTypeIcons, index + 1);
                    isBlockStart = false;
                    // A row that follows a group draws its own top divider, since the group's last
                    // row does not separate them.
                    needTopDivider = true;
                } catch (Exception e) {
                    // Any exception while building or populating the group is rethrown unchecked
                    // and ends the whole pass.
                    throw new RuntimeException(e);
                }
            } else {

                // Caption and description are prepared for every non-group field, though only some
                // branches below use them.
                CharSequence text = CommonUtils.processExtendedText(model.getDisplayName().toUpperCase());
                CharSequence description = CommonUtils.processExtendedText(model.getDescription());
                BaseDataPresenter presenter = null;
                boolean reuse = false;
                boolean hasSpacing = false;

                // Every required, editable field is reported on each pass, whether or not it has a
                // value.
                if (model.isRequired() && !model.isReadOnly()) {
                    mFieldUpdateReceiver.notifyMandatoryField(path);
                }

                // A required, editable field that is missing from the source gets its default
                // written through the receiver, or is reported as empty when
                // ModelWithMetadata.isEmpty finds no usable default. Confirmation and boolean
                // fields are exempt.
                if ((model.isRequired() && !model.isReadOnly())
                        & !source.hasElement(path)
                        & model.getType() != MetadataModel.Type.kConfirmation
                        & model.getType() != MetadataModel.Type.kBoolean) {
                    if (ModelWithMetadata.isEmpty(model.getDefaultValue())) {
                        mFieldUpdateReceiver.notifyEmptyMandatoryField(path);
                    } else {
                        mFieldUpdateReceiver.updateValue(path, model.getDefaultValue());
                    }
                }

                // Stays null when a row is reused or when nothing is rendered. Only a non-null
                // value is added as a new child below.
                View resultView = null;

                switch (model.getType()) {
                    case kMoney:
                        // Presenter pattern used by most cases: if the row at (path, index) holds
                        // a presenter of the expected class, that presenter is reattached and no
                        // new view is created. Otherwise a new presenter builds its view with the
                        // current divider setting.
                        reuse = isProperView(path, index, MoneyTextDataPresenter.class, null);
                        if (!reuse) {
                            presenter = new MoneyTextDataPresenter(model, parentPath, mFieldUpdateReceiver, showTypeIcons);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = false;
                        break;
                    case kPaymentTool:
                        reuse = isProperView(path, index, SelectorPresenter.class, null);
                        if (!reuse) {
                            presenter = new SelectorPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = false;
                        break;
                    case kCard:
                        // Card rows are reused only when a null-presenter row of this view class
                        // sits at this index.
                        reuse = isProperView(path, index, null, ContractCommentedCaptionTextItemView.class);

                        ContractCommentedCaptionTextItemView view = reuse
                                ? (ContractCommentedCaptionTextItemView) mContentContainer.getChildAt(index) :
                                ContractCommentedCaptionTextItemView.newView(getContext());

                        view.setCaption(text);
                        view.setComment(description);

                        MiniCardModel card = source.getCardField(path);
                        // Without card data the row shows only caption and comment. A visa or mc
                        // payment system adds a brand icon; "amex" and any other value add none.
                        if (card != null) {
                            view.setText(card.getNumber());

                            switch (card.getPaymentSystem())
                            {
                                case "visa":
                                    view.setTextLeftIcon(R.drawable.ic_cards_visa);
                                    break;
                                case "mc":
                                    view.setTextLeftIcon(R.drawable.ic_cards_mastercard);
                                    break;
                                case "amex":
                                    break;
                            }
                        }

                        resultView = view;
                        hasSpacing = true;
                        break;
                    case kObject:
                        // Reached only for object fields that have a status or transfer-editor
                        // input type, since the others were expanded as groups above, so typeModel
                        // is not null here.
                        InputTypeModel typeModel = getFirstSupportedInputType(
                                model.getInputTypeModels(),
                                InputTypeModel.Type.kStatus,
                                InputTypeModel.Type.kTransferEditor
                        );

                        if (typeModel != null) {
                            switch (typeModel.getId()) {
                                case kStatus:
                                    presenter = null;
                                    hasSpacing = true;
                                    StatusModel status = source.getStatusField(path);
                                    // A missing status leaves resultView null, so the field is
                                    // logged as a render failure and takes no row.
                                    if (status == null) {
                                        break;
                                    }
                                    reuse = isProperView(path, index, null, StatusView.class);
                                    StatusView statusView = reuse
                                            ? (StatusView) mContentContainer.getChildAt(index)
                                            : StatusView.newView(getContext());

                                    resultView = statusView;
                                    statusView.setStatus(status);
                                    // The animated pause appears only when the status input type
                                    // carries the progress hint.
                                    statusView.setShowAnimatedPause(typeModel.getHints().contains(InputTypeModel.Hint.kProgress));
                                    // The return action exits through the receiver that is current
                                    // when the click happens; a null receiver ignores the click.
                                    statusView.setReturnClickListener(v -> {
                                            if (mFieldUpdateReceiver != null) {
                                                mFieldUpdateReceiver.exit();
                                            }
                                    });
                                    statusView.setContractModel(mContractModel);
                                    break;
                                case kTransferEditor:
                                    // A transfer editor always gets a new TransferGroupView and
                                    // reuse stays false, so every pass drops the rows from this
                                    // index onward and rebuilds them.
                                    JsonObject childSource2 = JsonPath.getJsonObject(source.toJsonObject(), path, null);
                                    if (childSource2 != null) {
                                        try {
                                            ModelWithMetadata group = new ModelWithMetadata(childSource2);
                                            if (!group.getSchema().isEmpty()) {
                                                TransferGroupView transferGroupView = TransferGroupView.newView(getContext());
                                                resultView = transferGroupView;
                                                transferGroupView.initFromMetadata(group, path, mFieldUpdateReceiver);
                                            }
                                        } catch (Exception e) {
                                            // Failures here are only logged, and a missing or
                                            // empty group leaves resultView null, so the field is
                                            // skipped.
                                            Logger.e(TAG, e);
                                        }
                                    }
                                    hasSpacing = true;
                                    break;
                            }
                        }
                        break;
                    case kInteger:
                        // Integer, decimal, boolean, date, product, POI and menu-item fields
                        // follow the same reuse-or-create presenter pattern. They differ only in
                        // presenter class and in whether the row gets spacing.
                        reuse = isProperView(path, index, IntTextDataPresenter.class, null);
                        if (!reuse) {
                            presenter = new IntTextDataPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = true;
                        break;
                    case kDecimal:
                        reuse = isProperView(path, index, FloatTextDataPresenter.class, null);
                        if (!reuse) {
                            presenter = new FloatTextDataPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = true;
                        break;
                    case kBoolean:
                        reuse = isProperView(path, index, BooleanPresenter.class, null);
                        if (!reuse) {
                            presenter = new BooleanPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = true;
                        break;
                    case kString:
                        Set<InputTypeModel.Type> typeSet = new HashSet<>(Arrays.asList(
                                InputTypeModel.Type.kHtml,
                                InputTypeModel.Type.kMap,
                                InputTypeModel.Type.kGeoSelector
                        ));

                        // Special rendering applies only to read-only strings. Editable strings,
                        // or strings without one of these three input types, take the else branch.
                        typeModel = getFirstSupportedInputType(model.getInputTypeModels(), typeSet);
                        if (model.isReadOnly() && typeModel != null) {
                            switch (typeModel.getId()) {
                                case kHtml:
                                    Set<InputTypeModel.Hint> hints = typeModel.getHints();

                                    text = CommonUtils.processExtendedText(getStringValueOrDefault(model, source, parentPath));

                                    // Any of the four hints turns the value into a stroke-marked
                                    // text row instead of a presenter row.
                                    if (hints.contains(InputTypeModel.Hint.kSuperRate)
                                            || hints.contains(InputTypeModel.Hint.kGood)
                                            || hints.contains(InputTypeModel.Hint.kBad)
                                            || hints.contains(InputTypeModel.Hint.kInfo)) {
                                        hasSpacing = true;
                                        reuse = isProperView(path, index, null, LeftStrokeIconView.class);
                                        LeftStrokeIconView textView = reuse
                                                ? (LeftStrokeIconView) mContentContainer.getChildAt(index)
                                                : LeftStrokeIconView.newView(getContext());
                                        resultView = textView;
                                        // Only the super-rate hint adds an icon and a bottom
                                        // margin. Both margin flags are consumed when this row is
                                        // newly added; a reused row leaves them set for the next
                                        // spaced row.
                                        if (hints.contains(InputTypeModel.Hint.kSuperRate)) {
                                            textView.setIconResource(R.drawable.ic_super_rate);
                                            addBottomSpacing = true;
                                        } else {
                                            textView.setIconResource(-1);
                                        }
                                        // If several stroke hints are present, all matching
                                        // setters run in the order good, bad, info.
                                        if (hints.contains(InputTypeModel.Hint.kGood)) {
                                            textView.setLeftStrokeGreen();
                                        }
                                        if (hints.contains(InputTypeModel.Hint.kBad)) {
                                            textView.setLeftStrokeRed();
                                        }
                                        if (hints.contains(InputTypeModel.Hint.kInfo)) {
                                            textView.setLeftStrokeOrange();
                                        }
                                        textView.setText(text);
                                        addTopSpacing = true;
                                    } else {
                                        reuse = isProperView(path, index, StringTextDataPresenter.class, null);
                                        if (!reuse) {
                                            presenter = new StringTextDataPresenter(model, parentPath, mFieldUpdateReceiver);
                                            resultView = presenter.getView(context, showDividers);
                                        } else {
                                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                            resultView = null;
                                        }
                                        hasSpacing = true;
                                    }
                                    break;
                                case kMap:
                                    // Read-only map strings show the field value, or its default,
                                    // in an address list view without spacing.
                                    reuse = isProperView(path, index, null, ShowAddressesView.class);
                                    ShowAddressesView addressesView = reuse
                                            ? (ShowAddressesView) mContentContainer.getChildAt(index)
                                            : ShowAddressesView.newView(getContext());
                                    resultView = addressesView;
                                    addressesView.setText(getStringValueOrDefault(model, source, parentPath));
                                    hasSpacing = false;
                                    break;
                                case kGeoSelector:
                                    reuse = isProperView(path, index, AddressPresenter.class, null);
                                    if (!reuse) {
                                        presenter = new AddressPresenter(model, parentPath, mFieldUpdateReceiver);
                                        resultView = presenter.getView(context, showDividers);
                                    } else {
                                        presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                        resultView = null;
                                    }
                                    hasSpacing = false;
                                    break;
                                default:
                                    reuse = isProperView(path, index, StringTextDataPresenter.class, null);
                                    if (!reuse) {
                                        presenter = new StringTextDataPresenter(model, parentPath, mFieldUpdateReceiver);
                                        resultView = presenter.getView(context, showDividers);
                                    } else {
                                        presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                        resultView = null;
                                    }
                                    hasSpacing = true;
                                    break;
                            }
                        } else {
                            // Editable strings, and read-only ones without a special type, are
                            // handled here. A combobox becomes a selector only when it has
                            // available values. For example, a combobox with an empty value list
                            // falls through to the string presenter.
                            typeModel = getFirstSupportedInputType(model.getInputTypeModels(), InputTypeModel.Type.kCombobox, InputTypeModel.Type.kGeoSelector);
                            if (typeModel == null || typeModel.getId() != InputTypeModel.Type.kCombobox
                                    || model.getAvailableValues().isEmpty()) {
                                if (typeModel != null && typeModel.getId() == InputTypeModel.Type.kGeoSelector) {
                                    reuse = isProperView(path, index, AddressPresenter.class, null);
                                    if (!reuse) {
                                        presenter = new AddressPresenter(model, parentPath, mFieldUpdateReceiver);
                                        resultView = presenter.getView(context, showDividers);
                                    } else {
                                        presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                        resultView = null;
                                    }
                                    hasSpacing = false;
                                } else if (model.isHidden() && !source.hasElement(path)
                                        && (model.getDefaultValue() == null || model.getDefaultValue().equals(JsonNull.INSTANCE))) {
                                    // Hidden fields with neither a value nor a default value are not shown
                                    presenter = null;
                                    resultView = null;
                                    reuse = false;
                                    hasSpacing = true;
                                } else {
                                    reuse = isProperView(path, index, StringTextDataPresenter.class, null);
                                    if (reuse) {
                                        presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                        resultView = null;
                                    } else {
                                        presenter = new StringTextDataPresenter(model, parentPath, mFieldUpdateReceiver);
                                        resultView = presenter.getView(context, showDividers);
                                    }
                                    hasSpacing = true;
                                }
                            } else {
                                reuse = isProperView(path, index, SelectorPresenter.class, null);
                                if (reuse) {
                                    presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                                    resultView = null;
                                } else {
                                    presenter = new SelectorPresenter(model, parentPath, mFieldUpdateReceiver);
                                    resultView = presenter.getView(context, showDividers);
                                }
                                hasSpacing = true;
                            }
                        }
                        break;
                    case kContract:
                        MiniContractModel contract = source.getContractField(path);
                        presenter = null;
                        if (contract != null) {
                            hasSpacing = true;

                            CaptionTextItemView contractView;

                            // Wallet and undefined contracts show as plain caption text. All other
                            // contract types get a view that opens the contract through the
                            // transaction agent.
                            boolean isPlainText = contract.getType() == ContractModel.ContractType.kWallet
                                          || contract.getType() == ContractModel.ContractType.kUndefined;

                            if (!isPlainText) {
                                reuse = isProperView(path, index, null, ContractCaptionTextItemView.class);
                                contractView = reuse
                                        ? (ContractCaptionTextItemView) mContentContainer.getChildAt(index)
                                        : ContractCaptionTextItemView.newView(getContext());

                                // The listener is replaced on every pass, reused views included,
                                // so it always carries the current contract id and agent.
                                contractView.setOnClickListener(new ContractClickListener(contract.getId(), contract.getType(), mTransactionAgent));
                            } else {
                                reuse = isProperView(path, index, null, CaptionTextItemView.class);
                                contractView = reuse
                                        ? (CaptionTextItemView) mContentContainer.getChildAt(index)
                                        : CaptionTextItemView.newView(getContext());
                            }

                            contractView.setCaption(text);
                            contractView.setText(contract.getDisplayName());
                            resultView = contractView;
                        }
                        break;
                    case kProduct:
                        reuse = isProperView(path, index, ProductPresenter.class, null);
                        if (!reuse) {
                            presenter = new ProductPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = false;
                        break;
                    case kDateTime:
                        String date = "";
                        // The raw value, or the default when the field is empty or missing, is
                        // parsed as an ISO 8601 date-time.
                        String value = getStringValueOrDefault(model, source, parentPath);
                        // Only a text input type is looked up here, and only for its hints.
                        typeModel = getFirstSupportedInputType(model.getInputTypeModels(), Collections.singleton(InputTypeModel.Type.kText));

                        if (!TextUtils.isEmpty(value)) {
                            try {
                                Date parsedDate = PreCommonUtils.parseIso8601DateTimeString(value, !mSpecialDateProcessing);
                                // With special processing on, a value containing "00:00:00" is
                                // shown as day, month and year only. Every other value also shows
                                // hours and minutes.
                                boolean spanDays = value.contains("00:00:00") & mSpecialDateProcessing;
                                SimpleDateFormat SDF = new SimpleDateFormat(spanDays ? "d MMMM yyyy" : "d MMMM yyyy HH:mm", LocaleUtils.getViewLocale(getContext()));
                                if (mSpecialDateProcessing) SDF.setTimeZone(TimeZone.getTimeZone("UTC"));
                                date = SDF.format(parsedDate);
                            } catch (ParseException e) {
                                Logger.e(TAG, e);
                            }
                        }

                        Set<InputTypeModel.Hint> hints = typeModel != null ? typeModel.getHints() : Collections.emptySet();

                        // A reused date-time row is refilled in place; otherwise a new default
                        // view is built. Either way the row keeps a null presenter.
                        reuse = isProperView(path, index, null, ContractCommentedCaptionTextItemView.class);
                        if (reuse) {
                            ContractCommentedCaptionTextItemView dateView = (ContractCommentedCaptionTextItemView) mContentContainer.getChildAt(index);
                            resultView = dateView;
                            fillDefaultView(dateView, text, date, description, hints);
                        } else {
                            presenter = null;
                            resultView = makeDefaultView(context, text, date, description, hints);
                        }

                        hasSpacing = true;
                        break;
                    case kDate:
                        reuse = isProperView(path, index, DatePresenter.class, null);
                        if (!reuse) {
                            presenter = new DatePresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = true;
                        break;
                    case kPoi:
                        reuse = isProperView(path, index, MapPresenter.class, null);
                        if (!reuse) {
                            presenter = new MapPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = false;
                        break;
                    case kMenuItem:
                        reuse = isProperView(path, index, MenuSelectorPresenter.class, null);
                        if (!reuse) {
                            presenter = new MenuSelectorPresenter(model, parentPath, mFieldUpdateReceiver);
                            resultView = presenter.getView(context, showDividers);
                        } else {
                            presenter = reattachPresenter(index, path, mFieldUpdateReceiver);
                            resultView = null;
                        }
                        hasSpacing = false;
                        break;
                    // Each available value is turned into a confirmation. A button is shown only
                    // when processConfirmation returns false for it. All buttons share the field's
                    // path and take consecutive indices.
                    case kConfirmation:
                        ConfirmationModel confirmation;
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        presenter = null;
                        hasSpacing = true;
                        for (AvailableValueModel availableValue : model.getAvailableValues()) {
                            confirmation = JsonElementValueConverter.toConfirmationModel(availableValue.getValue());
                            if (!mFieldUpdateReceiver.processConfirmation(path, confirmation)) {
                                // A button from an earlier pass is placed before the next one is built
                                if (resultView != null) {
                                    index = addConfirmationRow(path, index, resultView, reuse, addTopSpacing);
                                    resultView = null;
                                    addTopSpacing = addBottomSpacing = false;
                                    isBlockStart = false;
                                    needTopDivider = true;
                                }
                                // Re-use View (if available)
                                reuse = isProperView(path, index, null, Button.class);
                                View confirmationView = reuse ? mContentContainer.getChildAt(index) : inflater.inflate(
                                        R.layout.include_button,
                                        mContentContainer,
                                        false
                                );

                                // Only a ProgressButton becomes a row; any other view leaves
                                // resultView unchanged.
                                if (confirmationView instanceof ProgressButton) {
                                    ProgressButton button = (ProgressButton) confirmationView;
                                    button.setFormattedText(CommonUtils.processExtendedText(confirmation.getDisplayName().toUpperCase()));

                                    String onClickValue = confirmation.getId();
                                    button.setOnClickListener(new ConfirmationClickListener(path, onClickValue, mFieldUpdateReceiver));

                                    // The first button at the start of a level gets no top margin,
                                    // every later one does, and all buttons get a bottom margin.
                                    addTopSpacing = !isBlockStart;
                                    resultView = confirmationView;
                                    addBottomSpacing = true;
                                }
                            }
                        }
                        break;
                }

                // Rows with dividers draw a top divider only when needTopDivider is set, which is
                // true at the start of a nested level or after a group or a row without dividers.
                // They always draw a bottom divider when dividers are on. For example, two caption
                // rows at the root show no line above the first and a single line between them.
                if (resultView instanceof CaptionItemViewWithDividers) {
                    CaptionItemViewWithDividers dividersView = (CaptionItemViewWithDividers) resultView;
                    dividersView.setShowTopDivider(showDividers && needTopDivider);
                    dividersView.setShowBottomDivider(showDividers);
                    needTopDivider = false;
                } else if (resultView != null) {
                    needTopDivider = true;
                }

                // A reused presenter is refreshed with the current field definition, since its
                // view is not rebuilt.
                if (reuse && presenter != null)
                    presenter.updateViewMetadata(model);

                if (resultView != null && !reuse) {
                    // Everything from this index onward is removed first, so the new row lands
                    // exactly at index and stale map entries for those positions are cleared.
                    dropViewsFromPosition(index);
                    if (hasSpacing)
                    {
                        // Spaced rows get padding_medium on both sides. The top and bottom margins
                        // follow the pending flags, which are then cleared.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );

                        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);

                        params.setMargins(
                                spacing,
                                addTopSpacing ? spacing : 0,
                                spacing,
                                addBottomSpacing ? spacing : 0
                        );

                        addBottomSpacing = addTopSpacing = false;

                        resultView.setLayoutParams(params);
                        mContentContainer.addView(resultView, params);
                    } else {
                        mContentContainer.addView(resultView);
                    }

                    mPathViewIndex.put(path, index);
                    // Recorded with its presenter, or with null for direct views, so the next pass
                    // can decide reuse for this path and position.
                    mDisplayIndex.put(new Pair<>(path, index), presenter);
                } else if (!reuse) {
                    // A field that was neither reused nor rendered takes no position: index and
                    // isBlockStart stay unchanged for the next field.
                    Logger.e(TAG, "Failed to render metadata: " + model.getName());
                    continue;
                }

                // Both reused and newly added rows occupy a position, so the next field moves one
                // index further.
                index++;
                isBlockStart = false;
            }
        }

        // The next free child position after this level, which the caller continues from.
        return index;
    }

    /**
     * Reuse check for the row at viewPosition. If a presenter is stored for (path, viewPosition),
     * only presenterClass is compared, so a presenter-backed row never matches by view class.
     * Otherwise, if a row is stored for (path, viewPosition), the child view at that position is
     * compared against viewClass. A null class on the
     * relevant side always gives false.
     */
    private boolean isProperView(String path, int viewPosition, Class<? extends BaseDataPresenter> presenterClass, Class<? extends View> viewClass) {
        Pair<String, Integer> key = new Pair<>(path, viewPosition);
        BaseDataPresenter presenter = mDisplayIndex.get(key);

        boolean result = false;
        if (presenter != null) {
            if (presenterClass != null) result = presenterClass.isInstance(presenter);
        } else if (viewClass != null && mDisplayIndex.containsKey(key) && mContentContainer.getChildCount() > viewPosition) {
            View view = mContentContainer.getChildAt(viewPosition);
            result = view != null && viewClass.isInstance(view);
        }

        return result;
    }

    /**
     * Removes every child from position to the end, then prunes both maps. Path entries at or
     * after position go, and a presenter entry survives only if its index is still the one
     * recorded for its path. For example, with ("a", 2) and ("a", 5) recorded and "a" mapped to 5,
     * dropping from 4 removes "a" and both entries. Confirmation buttons sharing one path keep
     * only their last index after any drop.
     */
    private void dropViewsFromPosition(Integer position) {
        int children = mContentContainer.getChildCount();
        // A null position, or one at or past the child count, changes nothing, map entries
        // included.
        if (position == null || position >= children) return;
        mContentContainer.removeViews(position, children - position);

        Iterator<Map.Entry<String, Integer>> pathViewIndexIterator = mPathViewIndex.entrySet().iterator();
        while (pathViewIndexIterator.hasNext()) {
            Map.Entry<String, Integer> pathViewIndexEntry = pathViewIndexIterator.next();
            if (pathViewIndexEntry.getValue() >= position) pathViewIndexIterator.remove();
        }

        Iterator<Map.Entry<Pair<String, Integer>, BaseDataPresenter>> presenterIterator = mDisplayIndex.entrySet().iterator();
        while (presenterIterator.hasNext()) {
            Map.Entry<Pair<String, Integer>, BaseDataPresenter> presenterIndexEntry = presenterIterator.next();

            String natPath = presenterIndexEntry.getKey().first;
            Integer natIndex = presenterIndexEntry.getKey().second;
            Integer stored = mPathViewIndex.get(natPath);

            if (stored == null || !stored.equals(natIndex)) presenterIterator.remove();
        }
    }

    /**
     * Returns the presenter stored for exactly (path, index) after pointing it at the given
     * receiver. Callers reach this only after isProperView found a presenter there.
     */
    private BaseDataPresenter reattachPresenter(int index, String path, IMetadataController controller) {
        Pair<String, Integer> key = new Pair<>(path, index);
        BaseDataPresenter presenter = mDisplayIndex.get(key);
        if (presenter != null) presenter.setReceiver(controller);
        return presenter;
    }

    /**
     * Places a confirmation button that is not the last one shown. A reused button is left as it
     * is, and only the index advances. A new button replaces everything from index, gets side and
     * bottom margins plus a top margin when requested, and is recorded with a null presenter.
     */
    private int addConfirmationRow(String path, int index, View view, boolean reuse, boolean addTopSpacing) {
        if (!reuse) {
            dropViewsFromPosition(index);
            int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            params.setMargins(spacing, addTopSpacing ? spacing : 0, spacing, spacing);
            view.setLayoutParams(params);
            mContentContainer.addView(view, params);
            mPathViewIndex.put(path, index);
            mDisplayIndex.put(new Pair<>(path, index), null);
        }
        return index + 1;
    }

    /**
     * Builds a fresh date-time row. Reused rows go through fillDefaultView directly, so both paths
     * show the same fields.
     */
    private ContractCommentedCaptionTextItemView makeDefaultView(Context context, CharSequence caption, CharSequence text, CharSequence description, Set<InputTypeModel.Hint> hints) {
        ContractCommentedCaptionTextItemView view = ContractCommentedCaptionTextItemView.newView(context);
        fillDefaultView(view, caption, text, description, hints);
        return view;
    }

    /**
     * Sets caption, main text, comment and hints. Despite the parameter names, any caption and
     * text can be passed.
     */
    private void fillDefaultView(ContractCommentedCaptionTextItemView view, CharSequence text, CharSequence date, CharSequence description, Collection<InputTypeModel.Hint> hints) {
        view.setCaption(text);
        view.setText(date);
        view.setComment(description);
        view.setHints(hints);
    }

    /**
     * parentPath must already end with the dot added in populate. A missing or empty string value
     * falls back to the field's default, converted to a string.
     */
    private String getStringValueOrDefault(MetadataModel model, ModelWithMetadata source, String parentPath) {
        String ans = source.getStringField(parentPath + model.getName(), "");
        ans = TextUtils.isEmpty(ans) ? JsonElementValueConverter.toString(model.getDefaultValue()) : ans;
        return ans;
    }

    /**
     * Returns the first entry in the field's own list whose type is supported, so list order wins
     * over the order of supported. For example, [kTransferEditor, kStatus] yields the transfer
     * editor. Returns null when none match or the list is empty.
     */
    private InputTypeModel getFirstSupportedInputType(List<InputTypeModel> list, Collection<InputTypeModel.Type> supported) {
        for (InputTypeModel model: list) {
            if (supported.contains(model.getId())) return model;
        }
        return null;
    }

    private InputTypeModel getFirstSupportedInputType(List<InputTypeModel> list, InputTypeModel.Type ... supported) {
        return getFirstSupportedInputType(list, Arrays.asList(supported));
    }

    /**
     * Opens the contract with the id and type fixed at creation. The agent is called without a
     * null check, so it must be set before the row is clicked.
     */
    private static class ContractClickListener implements View.OnClickListener {

        private String mContractId;
        private ContractModel.ContractType mType;
        private IContractScreenTransactionAgent mTransactionAgent;

        public ContractClickListener(String contractId, ContractModel.ContractType type, IContractScreenTransactionAgent agent) {
            mContractId = contractId;
            mType = type;
            mTransactionAgent = agent;
        }

        @Override
        public void onClick(View v) {
            mTransactionAgent.showUserContract(mContractId, mType);
        }

    }

    /**
     * Sends the field path and the confirmation id to the receiver captured at creation; a null
     * receiver ignores the click.
     */
    private static class ConfirmationClickListener implements View.OnClickListener {

        private String mPath;
        private final String mConfirmationValue;
        private final IMetadataController mUpdateReceiver;

        public ConfirmationClickListener(String path, String confirmationValue, IMetadataController receiver) {
            mPath = path;
            mConfirmationValue = confirmationValue;
            mUpdateReceiver = receiver;
        }

        @Override
        public void onClick(View v) {
            if (mUpdateReceiver != null) {
                mUpdateReceiver.triggerConfirmation(mPath, mConfirmationValue);
            }
        }
    }

    /**
     * Reports a checked-state change as a JSON boolean at the given path. With refresh on,
     * triggerRefreshWithField is called; otherwise updateValue stores the value without a refresh.
     */
    private static class BooleanChangedListener implements CompoundButton.OnCheckedChangeListener {

        protected final IMetadataController mUpdateReceiver;
        protected final String              mValuePath;
        protected final boolean             mPerformRefresh;

        public BooleanChangedListener(String path, IMetadataController updateReceiver, boolean refresh) {
            mUpdateReceiver = updateReceiver;
            mValuePath = path;
            mPerformRefresh = refresh;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mUpdateReceiver != null) {
                JsonPrimitive updated = new JsonPrimitive(isChecked);
                if (mPerformRefresh) {
                    mUpdateReceiver.triggerRefreshWithField(mValuePath, updated);
                } else {
                    mUpdateReceiver.updateValue(mValuePath, updated);
                }
            }
        }
    }

    // "Structors

    public MetadataGroupView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public MetadataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public MetadataGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    // Static methods

    public static MetadataGroupView newView(Context context) {
        return MetadataGroupView_.build(context);
    }

    /**
     * Wires the agent, receiver and contract before any content is set. This meets the receiver
     * requirement of populate and the contract requirement of status rows.
     */
    public static MetadataGroupView newView(Context context, IContractScreenTransactionAgent delegate, IMetadataController receiver, ContractModel contract) {
        MetadataGroupView result = MetadataGroupView.newView(context);
        result.setFieldUpdateReceiver(receiver);
        result.setTransactionAgent(delegate);
        result.setContractModel(contract);
        return result;
    }

}

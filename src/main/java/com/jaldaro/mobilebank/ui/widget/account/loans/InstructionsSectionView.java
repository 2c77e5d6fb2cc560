/*
 * Builds a vertical panel from an InstructionModel: payment guidance text, an optional note and a
 * list of requisite rows. newView creates the inflated subclass and stores the contract id that
 * barcode rows use. onInit runs after the child views are bound and marks the panel ready.
 * setInstructionModel then fills the panel through fillView, which rebuilds the requisites
 * container on each call and picks a row view for each detail in makeDetailView.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.DetailModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.InstructionModel;

public class InstructionsSectionView extends LinearLayout {
    // Methods

    public static InstructionsSectionView newView(Context context, String contractId) {

        // Goes through the subclass builder so the layout is inflated and the child fields are
        // bound before the caller uses the view.
        InstructionsSectionView view = InstructionsSectionView_.build(context);
        view.mContractId = contractId;
        return view;
    }

    // Lifecycle

    public InstructionsSectionView(Context context) {
        super(context);
    }

    public InstructionsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstructionsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Properties

    protected ViewGroup mRequisitesContainer;

    protected ViewGroup mGuiidanceContainer;

    protected TextView mGuidanceText;

    protected TextView mGuidanceCommentText;


    private String mContractId;

    private InstructionModel mInstructionModel;

    private boolean mInitialized = false;


    // Methods

    protected void onInit() {
        // In a layout editor preview mInitialized stays false, so setInstructionModel only stores
        // the model there.
        if (isInEditMode()) {
            return;
        }

        setOrientation(VERTICAL);
        mInitialized = true;
    }

    public void setInstructionModel(InstructionModel instructionModel) {
        mInstructionModel = instructionModel;
        // A model set before onInit is stored but not rendered by this call.
        if (mInitialized) {
            fillView();
        }
    }

    private void fillView() {
        // Guidance is HTML, and the emptiness check below runs on the parsed text, so markup that
        // renders to nothing counts as empty.
        Spanned guidanceText = Html.fromHtml(mInstructionModel.getGuidance());
        mGuidanceText.setText(guidanceText);
        String notes = mInstructionModel.getNotes();
        // The guidance container is hidden only when both the note and the guidance are empty; the
        // note label is hidden whenever the note is empty.
        if (TextUtils.isEmpty(notes)) {
            if (TextUtils.isEmpty(guidanceText))
                mGuiidanceContainer.setVisibility(View.GONE);

            mGuidanceCommentText.setVisibility(View.GONE);
        } else {
            mGuidanceCommentText.setText(notes);
            mGuidanceCommentText.setVisibility(View.VISIBLE);
        }

        Context context = getContext();
        // Clearing first keeps rows from piling up when a new model is set.
        mRequisitesContainer.removeAllViews();
        View requisitesView = null;
        for (DetailModel detail : mInstructionModel.getDetailsList()) {
            // The previous row is passed in so the next one can decide whether to draw its top
            // divider.
            requisitesView = makeDetailView(context, detail, requisitesView);
            mRequisitesContainer.addView(requisitesView);
        }
    }

    private View makeDetailView(Context context, DetailModel detail, View requisitesView) {
        // Detail names must not be null, since a switch on a null String throws
        // NullPointerException. "addresses" yields an empty spacer and "barcode" yields a barcode
        // section bound to mContractId; any other name becomes a caption row.
        switch (detail.getName()) {
            case "addresses":
                return new Space(getContext());
            case "barcode":
                return BarcodeSectionView.newView(context, "topup", mContractId);
            default:
                CaptionTextItemView requisitionItemView = CaptionTextItemView.newView(context);
                int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
                requisitionItemView.setPadding(padding, 0, padding, 0);
                // A top divider is drawn only when the row above is not a caption row, so
                // neighbouring caption rows share one line. For details [account, addresses,
                // bank], both account (nothing above) and bank (below the spacer) get a top
                // divider.
                requisitionItemView.setShowTopDivider(!(requisitesView instanceof CaptionTextItemView));
                requisitionItemView.setShowBottomDivider(true);
                requisitionItemView.setCaption(detail.getDisplayName().toUpperCase());
                requisitionItemView.setText(detail.getValue());
                return requisitionItemView;
        }
    }
}

/*
 * Shows one insurance service attached to a loan contract. newExtras packs a contract id and a
 * ServiceStateModel into a Bundle, and onInitInterface reads that model back to fill the period,
 * program, fee, coverage, insurer phone and insured-cases views. A missing model, or one whose
 * type is not insurance, sets the base class's corruption flag instead of throwing. The insurer's
 * dial Uri and the program link are stored in fields during setup for later use by click handlers
 * and downloadReminder, while the bank's two numbers are read from ContactsManager on each use.
 * Share and reminder clicks call showUnimplementedAlertDialog.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ContactsManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionListView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.PhoneUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.InsuranceInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;

public class InsuranceFragment extends BaseProductFragment implements BaseFragment.ActivityTitleProvider {

    // Static

    public static final String TAG = InsuranceFragment.class.getSimpleName();

    // Constants

    public static final String EXTRA_INSURANCE_MODEL
            = "urn:garvovo:shared:extra.INSURANCE";

    // Factory methods

    public static Bundle newExtras(String contractId, ServiceStateModel serviceModel)
    {
        // Starting from the base extras keeps the contract id under the base class's key. A null
        // model is left out, which onInitInterface later treats as corrupted data.
        Bundle extras = BaseProductFragment.newExtras(contractId);
        if (serviceModel != null) {
            extras.putParcelable(EXTRA_INSURANCE_MODEL, serviceModel);
        }
        return extras;
    }

    // Fields

    private Uri mInsuranceCompanyPhoneUri;
    /**
     * Set from the program URL of the insurance info, and parsed by downloadReminder as the
     * download source.
     */
    private String mReminderLink;

    // Views

    protected TextView mProgramNameText;

    protected TextView mPeriodStartText;

    /**
     * Hidden with GONE when the service has no deactivation date, and shown with the formatted
     * date otherwise.
     */
    protected CaptionTextItemView mPeriodEndWidget;

    protected TextView mMonthlyFeeText;

    protected TextView mCoverageText;

    /**
     * Filled with the insured accidents list from the InsuranceInfoModel.
     */
    protected CaptionListView mInsuranceCasesList;

    protected TextView mInsurancePhoneNumberLabel;

    /**
     * This label and the foreign one below show the bank's contact numbers from ContactsManager,
     * not the insurer's.
     */
    protected TextView mPhoneNumberLabel;

    protected TextView mForeignPhoneNumberLabel;

    // Constructors

    public InsuranceFragment() {
    }

    // Methods (Lifecycle)

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState)
    {
        // The base call runs first so that a corruption flag it sets stops setup here. This early
        // return also skips the bank phone labels below.
        super.onInitInterface(intent, extras, savedInstanceState);
        if (isDataCorrupted()) {
            return;
        }
        // This is null when newExtras got a null model. That case sets the flag but still falls
        // through to the phone labels.
        final ServiceStateModel insuranceModel = extras.getParcelable(EXTRA_INSURANCE_MODEL);
        if (insuranceModel != null) {
            initInterfaceFromInsuranceModel(insuranceModel);
        } else {
            setDataCorrupted(true);
        }

        // These two lines run whether or not the insurance model was accepted, so the bank numbers
        // appear even when the insurance part is flagged.
        mPhoneNumberLabel.setText(ContactsManager.instance().getContacts().getPhoneNumber());
        mForeignPhoneNumberLabel.setText(ContactsManager.instance().getContacts().getForeignPhoneNumber());
    }

    /**
     * Rejects any service whose type is not kInsurance by logging the type and setting the
     * corruption flag. Otherwise it formats the service dates and each field of the nested
     * InsuranceInfoModel into the matching view.
     */
    private void initInterfaceFromInsuranceModel(ServiceStateModel serviceModel)
    {
        if (serviceModel.getServiceType() != ServiceType.kInsurance) {
            setDataCorrupted(true);
            Logger.e(TAG, "Insurance fragment cannot be supplied with service of type " + serviceModel.getServiceType());
            return;
        }

        // Activation date
        CharSequence periodStart = CommonUtils.formatDateString(serviceModel.getActivationDate(), "d MMMM yyyy");
        mPeriodStartText.setText(periodStart);

        // Deactivation date
        String periodEnd;
        String deactivationDate = serviceModel.getDeactivationDate();
        // With an empty deactivation date the end row is removed from the layout, so only the
        // start date shows.
        if (!CommonUtils.isDateEmpty(deactivationDate)) {
            mPeriodEndWidget.setVisibility(View.VISIBLE);
            periodEnd = CommonUtils.formatDateString(deactivationDate, "d MMMM yyyy");
            mPeriodEndWidget.setText(periodEnd);
        } else {
            mPeriodEndWidget.setVisibility(View.GONE);
        }

        // The program, fee, coverage, phone, link and insured-case views below all come from this
        // nested model.
        final InsuranceInfoModel model =  serviceModel.getInsuranceInfoModel();

        // Program name
        CharSequence programName = model.getProgramName();
        mProgramNameText.setText(programName);

        // Monthly fee
        final MoneyModel fee = model.getFeeAmount();
        // Each amount is formatted with its own currency code, so the fee and the coverage can be
        // in different currencies.
        CharSequence monthlyFee = CommonUtils.formatMoney(fee.getAmount(), fee.getCurrencyCode(), false);
        mMonthlyFeeText.setText(monthlyFee);

        // Coverage
        final MoneyModel coverage = model.getCoverage();
        CharSequence coverageText = CommonUtils.formatMoney(coverage.getAmount(), coverage.getCurrencyCode(), false);
        mCoverageText.setText(coverageText);

        // Insurance phone number
        mInsurancePhoneNumberLabel.setText(model.getContactPhone());
        // Stored for onClickSectionInsurancePhoneCall, which dials this Uri rather than the
        // displayed text. It stays null until this method gets past the type check.
        mInsuranceCompanyPhoneUri = model.getContactPhoneUri();

        // Reminder text link
        mReminderLink = model.getProgramUrl();

        // Insured cases list
        mInsuranceCasesList.setItems(model.getInsuredAccidents());
    }

    // Methods (Overrides)

    @Override
    protected void onInitInterfaceFromContractModel(final ContractModel contractModel)
    {
        // Nothing to do...
    }

    /**
     * Gives the hosting activity its title through ActivityTitleProvider, using the insurance
     * label resource.
     */
    @Override
    public String getActivityTitle()
    {
        return getString(R.string.label_insurance);
    }

    // Methods (Actions)

    public void onShareInsuranceClicked(View anchor)
    {
        // Anchors a popup with the share-reminder menu to the clicked view. Any item click shows
        // the unimplemented alert.
        final PopupMenu popup = new PopupMenu(getActivity(), anchor);

        popup.inflate(R.menu.__drm__menu_popup_share_insurance_reminder);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // TODO Implement sharing...
                showUnimplementedAlertDialog();

                // Returning true tells PopupMenu that the click was handled.
                return true;
            }
        });

        // Show popup menu
        popup.show();
    }

    /**
     * Dials the insurer Uri stored by initInterfaceFromInsuranceModel.
     */
    public void onClickSectionInsurancePhoneCall(View anchor)
    {
        PhoneUtils.startDial(getActivity(), mInsuranceCompanyPhoneUri);
    }

    public void onClickSectionPhoneCall(View anchor) {
        // The Uri is looked up from ContactsManager at click time rather than stored in a field.
        final Uri uri = ContactsManager.instance()
                .getContacts()
                .getPhoneNumberUri();
        PhoneUtils.startDial(getActivity(), uri);
    }

    public void onClickSectionForeignPhoneCall(View anchor) {
        // Same lookup as onClickSectionPhoneCall, but for the foreign number's Uri.
        final Uri uri = ContactsManager.instance()
                .getContacts()
                .getForeignPhoneNumberUri();
        PhoneUtils.startDial(getActivity(), uri);
    }

    public void onShowInsuranceReminderClick(View anchor)
    {
        // TODO Implement showing of insurance reminder...
        showUnimplementedAlertDialog();
    }

    /**
     * Queues a download of mReminderLink through the system DownloadManager. mReminderLink must
     * already hold the program URL for Uri.parse to get a real address.
     */
    private void downloadReminder()
    {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mReminderLink));

        // setNotificationVisibility exists only from Honeycomb (API 11) on, so the
        // notify-when-completed setting is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // DownloadManager is obtained from the hosting activity's system services, so
        // getActivity() must be non-null when this runs.
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}

/*
 * Lets the user pick a statement period for one contract and then download it or have it emailed.
 * The period starts as the first of the current month through now, with a floor five years back
 * that is raised to the contract's opened date once the contract model arrives. The start and end
 * pickers are chained: a new start pushes the end forward or caps it one year later, and the end
 * picker is bounded by start and start plus one year. Both buttons build a
 * StatementRequestViewModel with date-only strings for GetStatementPresenter. The presenter calls
 * back to open the PDF, open the email screen, or show a toast, snackbar or progress.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.GetStatementPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IGetStatementView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidstyleddialogs.ui.dialog.DateDialogListener;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GetStatementFragment extends BaseContractModelFragment
                                  implements IGetStatementView, BaseFragment.ActivityTitleProvider {

    private static final String TAG = GetStatementFragment.class.getSimpleName();

    private static final String EXTRA_CONTRACT_ID = "urn:garvovo:shared:extra.CONTRACT_ID";

    /**
     * How many years before today the start date may reach; narrowed further by the contract
     * opened date.
     */
    private static final int MAX_STATEMENT_PAST_YEARS = 5;
    /**
     * Longest allowed period; used both as the end picker's upper bound and in setStartDate's
     * clamp.
     */
    private static final int MAX_STATEMENT_LENGTH_YEARS = 1;


    // FIELDS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    TextView mStartDateText;

    TextView mEndDateText;

    ProgressButton mDownloadButton;

    ProgressButton mSendButton;

    private String mContractId;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Earliest start the picker allows; also the floor applied to mStartDate when the contract
     * model is loaded.
     */
    private Date mMinDate;

    /**
     * Set in onInitInterface before setStartDate and setEndDate format their labels with it.
     */
    private Locale mLocale;

    GetStatementPresenter mPresenter;


    // PUBLIC METHODS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void showSendingSuccessful(String email) {
        Guard.notEmpty(email);
        String message = getString(R.string.label_receipt_sent, email);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startEmailingStatement(StatementRequestViewModel statement) {
        Bundle args = EmailStatementFragment.newExtras(statement);
        // Hands the request to EmailStatementFragment through newExtras and opens it in a
        // LeafScrollHolderActivity; the actual sending happens on that screen.
        LeafScrollHolderActivity.actionStart(getActivity(), EmailStatementFragment.class, args);
    }

    @Override
    public void shareStatementFile(File pdf) {
        // A FileProvider content URI plus FLAG_GRANT_READ_URI_PERMISSION gives the viewer read
        // access without a raw file path; NO_HISTORY keeps the viewer out of the back stack.
        Uri uri = FileProvider.getUriForFile(getContext(), "am.vtb.mobilebank.fileprovider", pdf);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, "application/pdf");
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick which installed PDF app opens the file.
        Intent chooserIntent = Intent.createChooser(viewIntent, getResources().getText(R.string.label_statement_open_intent));
        startActivity(chooserIntent);
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder errorAlertParamsHolder) {
        IErrorAlertParams params = errorAlertParamsHolder.resolve(getActivity());
        // Only the resolved message is shown, as a short Snackbar on the fragment's root view.
        Snackbar.make(getView(), params.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }


    // ActivityTitleProvider
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public String getActivityTitle() {
        return getString(R.string.title_statement_download);
    }


    // BaseFragment
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit(@NonNull Intent fragmentIntent, @NonNull Bundle arguments, Bundle savedInstanceState) {
        super.onInit(fragmentIntent, arguments, savedInstanceState);
        // May be null if the argument is absent; it is passed into requests as is.
        mContractId = arguments.getString(EXTRA_CONTRACT_ID);

        // mEndDate must be set before mMinDate, which is derived from it by subtracting
        // MAX_STATEMENT_PAST_YEARS with addYearsToDateInclusive.
        mStartDate = getFirstDateOfMonth();
        mEndDate = new Date(System.currentTimeMillis());
        mMinDate = CommonUtils.addYearsToDateInclusive(mEndDate, -MAX_STATEMENT_PAST_YEARS);
    }

    @Override
    protected void onInitInterface(@NonNull Intent fragmentIntent, @NonNull Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(fragmentIntent, arguments, savedInstanceState);

        mLocale = LocaleUtils.getViewLocale(getContext());
        // setStartDate compares against mEndDate, already set in onInit; for example, on the 18th
        // the start becomes the 1st and the end stays the 18th, so no clamp fires and both labels
        // are filled.
        setStartDate(mStartDate);
        setEndDate(mEndDate);
    }

    @Override
    protected void onInitInterfaceFromContractModel(@NonNull ContractModel contractModel) {
        Date contractOpenedDate = contractModel.getOpenedDate();
        // Raises the floor to the opened date when that is later; a contract opened two years ago
        // moves the floor to that date, while one opened ten years ago leaves the five-year floor.
        if (mMinDate.before(contractOpenedDate)) {
            mMinDate = contractOpenedDate;
        }
        // Keeps the default start from falling before the new floor.
        if (mStartDate.before(mMinDate)) {
            mStartDate = mMinDate;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }


    // EVENT LISTENERS
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    void onStartDateClick() {
        // Start is bounded from mMinDate up to the moment of the click, with the upper bound
        // computed when the dialog opens.
        DatePickerDialogFragment.createBuilder(getContext(), getFragmentManager())
                .setDate(mStartDate)
                .setMinDate(mMinDate)
                .setMaxDate(new Date(System.currentTimeMillis()))
                .setPositiveButtonText(R.string.mdg__button_save)
                .setNegativeButtonText(R.string.mdg__button_cancel)
                .setTimeZone(TimeZone.getDefault().getID())
                .setTitle(R.string.label_statement_start_date)
                .setDialogListener(new DateDialogListener(){
                    @Override
                    public void onPositiveButtonClicked(int requestCode, Date date) {
                        super.onPositiveButtonClicked(requestCode, date);
                        setStartDate(date);
                    }})
                .show();
    }

    void onEndDateClick() {
        DatePickerDialogFragment.createBuilder(getContext(), getFragmentManager())
                .setDate(mEndDate)
                .setMinDate(mStartDate)
                .setMaxDate(CommonUtils.addYearsToDateInclusive(mStartDate, MAX_STATEMENT_LENGTH_YEARS))
                .setPositiveButtonText(R.string.mdg__button_save)
                .setNegativeButtonText(R.string.mdg__button_cancel)
                .setTimeZone(TimeZone.getDefault().getID())
                .setTitle(R.string.label_statement_end_date)
                .setDialogListener(new DateDialogListener(){
                    @Override
                    public void onPositiveButtonClicked(int requestCode, Date date) {
                        super.onPositiveButtonClicked(requestCode, date);
                        setEndDate(date);
                    }})
                .show();
    }

    void onStatementDownloadClick() {
        // Dates go out as date-only strings; the email path builds the identical request.
        StatementRequestViewModel request = new StatementRequestViewModel(mContractId,
                DateFormatUtils.formatDateOnlyString(mStartDate),
                DateFormatUtils.formatDateOnlyString(mEndDate));

        mPresenter.downloadStatement(request);
    }

    void onStatementEmailClick() {
        StatementRequestViewModel request = new StatementRequestViewModel(mContractId,
                DateFormatUtils.formatDateOnlyString(mStartDate),
                DateFormatUtils.formatDateOnlyString(mEndDate));

        mPresenter.emailStatement(request);
    }


    // LOGIC
    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    private void setStartDate(Date date) {
        if (date != null) {
            mStartDate = date;
            String formattedDate = CommonUtils.formatDate(mLocale, date, "d MMMM yyyy");
            mStartDateText.setText(getString(R.string.statement_start_date, formattedDate));

            // A start after the end drags the end to the same day; otherwise a span of one year or
            // more caps the end at start plus one year, e.g. a start picked two years back moves
            // the end to one year back.
            if (mStartDate.compareTo(mEndDate) > 0) {
                setEndDate(mStartDate);
            } else {
                if (CommonUtils.dateDifferenceInYearsInclusive(mStartDate, mEndDate)
                        >= MAX_STATEMENT_LENGTH_YEARS) {
                    setEndDate(CommonUtils.addYearsToDateInclusive(mStartDate, MAX_STATEMENT_LENGTH_YEARS));
                }
            }
        }
    }

    private void setEndDate(Date date) {
        if (date != null) {
            // No check against mStartDate here; the end picker's bounds and setStartDate keep the
            // order.
            mEndDate = date;
            String formattedDate = CommonUtils.formatDate(mLocale, date, "d MMMM yyyy");
            mEndDateText.setText(getString(R.string.statement_end_date, formattedDate));
        }
    }

    private Date getFirstDateOfMonth() {
        // Uses the default time zone and locale and keeps the current time of day; only the day of
        // month is set to its minimum.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        return cal.getTime();
    }
}

/*
 * Pension statement screen that offers emailing and downloading the statement, delegating both to
 * two presenters that are attached in onStart and detached in onStop. Emailing opens the email
 * screen in a separate activity for a result. Downloading ends in shareStatementFile, which opens
 * the PDF through a chooser. After a successful send the screen closes after a configured delay;
 * mTimeConditionSatisfied and onResume ensure that a delay expiring while the screen is in the
 * background still finishes it when the user returns.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementDownloadPresenter;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementSendPresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementDownloadView;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementSendView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;

import java.io.File;

public class AmpisStatementFragment extends BasePersonalCabinetFragment
        implements IAmpisStatementSendView, IAmpisStatementDownloadView,
                   BaseFragment.ActivityTitleProvider {

    private static final String TAG = AmpisStatementFragment.class.getSimpleName();

    private static final int REQUEST_CODE_EMAIL_STATEMENT = 1337;

    AmpisStatementSendPresenter mSendPresenter;

    AmpisStatementDownloadPresenter mDownloadPresenter;

    /**
     * Set once the close delay has passed; from then on, any onResume finishes the activity.
     */
    private boolean mTimeConditionSatisfied = false;

    void onStatementEmailClick() {
        mSendPresenter.emailStatement();
    }

    void onStatementDownloadClick() {
        mDownloadPresenter.downloadStatement();
    }

    @Override
    public void startEmailingStatement() {
        Intent intent = new LeafIntentBuilder()
                .activity(LeafHolderActivity.class)
                .fragment(AmpisStatementEmailFragment.class)
                .build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_EMAIL_STATEMENT);
    }

    protected void onEmailingResult(int resultCode) {
        // The custom error code closes this screen at once, and RESULT_OK closes it after the
        // configured delay. Any other code, such as a cancelled email screen, leaves it open.
        if (resultCode == AmpisScreenResultCode.RESULT_STATEMENT_ERROR) {
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_OK) {
            finishWithDelay();
        }
    }

    @Override
    public void shareStatementFile(File file) {
        // The file is exposed as a FileProvider content URI under a fixed authority, which must
        // match a provider declared for the app.
        Uri uri = FileProvider.getUriForFile(getContext(), "am.vtb.mobilebank.fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the chosen viewer open the content URI; NO_HISTORY keeps the
        // viewer's activity off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent shareIntent = Intent.createChooser(intent,
                getResources().getText(R.string.label_ampis_statement_open_intent));

        startActivity(shareIntent);
    }

    @Override
    public void showSendingSuccessful(String email) {
        Guard.notEmpty(email);
        String text = getString(R.string.label_receipt_sent, email);
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();

        // Follows the same close path as a RESULT_OK return from the email screen.
        finishWithDelay();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void showAmpisError(IErrorAlertParamsHolder paramsHolder) {
        showErrorAlertDialog(paramsHolder);
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder paramsHolder) {
        IErrorAlertParams alertParams = paramsHolder.resolve(getActivity());
        CharSequence message = alertParams.getMessage();
        // Only the resolved message is shown, as a short Snackbar on this fragment's view rather
        // than a dialog.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_ampis_statement_download);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimeConditionSatisfied) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both presenters are attached only while the fragment is started, matching the detach in
        // onStop.
        mSendPresenter.attachView(this);
        mDownloadPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mSendPresenter.detachView(this);
        mDownloadPresenter.detachView(this);
    }

    private void finishWithDelay() {
        int delayMs = getDelayFromConfig();
        if (delayMs > 0) {
            // Finish right away if resumed, otherwise on the next onResume
            ThreadUtils.postOnUiThreadDelayed(() -> {
                mTimeConditionSatisfied = true;
                if (isResumed()) {
                    getActivity().finish();
                }
            }, delayMs);
        }
    }

    private int getDelayFromConfig() {
        // The delay is read from ConfigManager on each call, so a changed config applies to the
        // next finish.
        return ConfigManager.instance().getOperationCloseDelayInMs();
    }
}

/*
 * Shows a statement error with a title and text taken from the fragment arguments. Closing it with
 * the button, back or home always ends the activity with the custom error result code, which the
 * statement screen's result handling answers by finishing as well.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

public class AmpisStatementErrorFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider,
                   BaseFragmentActivity.FragmentBackPressed,
                   BaseFragmentActivity.FragmentHomePressed {

    private static final String TAG = AmpisStatementErrorFragment.class.getSimpleName();

    private final static String EXTRA_ERROR_TITLE = "urn:garvovo:shared:extra.ERROR_TITLE";
    private final static String EXTRA_ERROR_TEXT = "urn:garvovo:shared:extra.ERROR_TEXT";

    TextView mErrorTitleText;

    TextView mErrorDescriptionText;

    public static Bundle newExtras(String title, String text) {
        // Only the text must be non-empty; the title may be null or empty and then displays as
        // empty text.
        Guard.notEmpty(text);
        Bundle args = new Bundle();
        args.putString(EXTRA_ERROR_TITLE, title);
        args.putString(EXTRA_ERROR_TEXT, text);

        return args;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_ampis_statement_error);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        // getString with a default shows empty text when a key is missing or holds null.
        mErrorTitleText.setText(args.getString(EXTRA_ERROR_TITLE, ""));
        mErrorDescriptionText.setText(args.getString(EXTRA_ERROR_TEXT, ""));
    }

    public void onStatementErrorCloseClick() {
        goBackFromError();
    }

    @Override
    public boolean onBackPressed() {
        goBackFromError();
        // Returning true marks back as handled, so the default back handling does not also run.
        return true;
    }

    @Override
    public boolean onHomePressed() {
        goBackFromError();
        return true;
    }

    private void goBackFromError() {
        // The result is set before finish so that it reaches the caller that started this activity
        // for a result.
        getActivity().setResult(AmpisScreenResultCode.RESULT_STATEMENT_ERROR);
        getActivity().finish();
    }
}

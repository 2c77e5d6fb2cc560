/*
 * Wraps LoanListFragment with AndroidAnnotations view binding. onCreate registers the fragment as
 * a view-change listener, and onCreateView supplies the content view. onViewCreated then fires the
 * notifier, whose onViewChanged looks up the loan widgets, labels and indicators and wires the
 * new-loan button. internalFindViewById searches only the view held in contentView_, and
 * onDestroyView drops that view and each bound field until a new view is created.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.LoanSectionView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanListFragment_ extends LoanListFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration inside init_
        // lands on it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held, both before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view wins when it returns one; the layout below is inflated only as a
        // fallback and is not attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_loan_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound field leaves no reference to the destroyed hierarchy
        // while the fragment outlives its view.
        contentView_ = null;
        mUpdateIndicator = null;
        mClosedText = null;
        mNoContractIndicator = null;
        mOpenedLoansWidget = null;
        mClosedLoansWidget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has handled the view, so field binding happens after
        // that.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mClosedText = (TextView) hasViews.internalFindViewById(R.id.label_closed);
        mNoContractIndicator = hasViews.internalFindViewById(R.id.label_no_contracts);
        mOpenedLoansWidget = (LoanSectionView) hasViews.internalFindViewById(R.id.widget_opened_loan_list);
        mClosedLoansWidget = (LoanSectionView) hasViews.internalFindViewById(R.id.widget_closed_loan_list);
        View view_button_new_loan = hasViews.internalFindViewById(R.id.button_new_loan);
        // The button may be absent from the layout; only when it is found does a click forward to
        // onNewLoanClick.
        if (view_button_new_loan != null) {
            view_button_new_loan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoanListFragment_.this.onNewLoanClick(view);
                }
            });
        }
        // Runs the parameterless hook last, after every field above has been assigned.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoanListFragment> {

        @Override
        public LoanListFragment build() {
            // Creates the subclass rather than LoanListFragment itself, so built instances get the
            // binding above.
            LoanListFragment_ fragment_ = new LoanListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

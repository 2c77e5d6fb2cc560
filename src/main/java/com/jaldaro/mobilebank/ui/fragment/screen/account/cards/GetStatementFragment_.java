/*
 * Adds view binding and lifecycle wiring to GetStatementFragment: it supplies the presenter,
 * inflates the statement layout, finds the two date fields and two action buttons, and routes
 * their clicks to the base class handlers. onCreate registers this fragment with its own
 * OnViewChangedNotifier while the presenter is fetched. onViewCreated later fires that notifier,
 * which calls onViewChanged to bind the fields. onDestroyView clears every bound reference, and
 * the nested builder creates instances that carry a given argument Bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.GetStatementPresenter_;
import com.garvovo.android.widget.ProgressButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetStatementFragment_ extends GetStatementFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The library keeps the current notifier in static state. Swapping in this instance's
        // notifier makes the registerOnViewChangedListener call in init_ attach to it, and
        // restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter is already set when the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is only set between onCreateView and onDestroyView, so lookups outside that
        // window return null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }



    @Override
    public View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            Bundle savedInstanceState) {
        // The base class may supply its own view. Only when it returns null is
        // screen_get_statement inflated into the container without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_get_statement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed view hierarchy be collected while the
        // fragment instance itself lives on.
        contentView_ = null;
        mStartDateText = null;
        mEndDateText = null;
        mDownloadButton = null;
        mSendButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from GetStatementPresenter_.getInstance_, using the host activity.
        mPresenter = GetStatementPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, after the base onViewCreated
        // has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GetStatementFragment_.FragmentBuilder_ builder() {
        return new GetStatementFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per created view hierarchy. Each listener is attached only if its id was found
        // in the layout, so absent views are skipped.
        mStartDateText = ((TextView) hasViews.internalFindViewById(R.id.edit_start_date));
        mEndDateText = ((TextView) hasViews.internalFindViewById(R.id.edit_end_date));
        mDownloadButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_statement_download));
        mSendButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_statement_send));
        View view_start_date_header_restore_dialog_button = hasViews.internalFindViewById(R.id.button_start_date);
        View view_end_date_header_restore_dialog_button = hasViews.internalFindViewById(R.id.button_end_date);
        // The header button and the start date field both call onStartDateClick, so tapping either
        // has the same effect. The end date pair below does the same with onEndDateClick.
        if (view_start_date_header_restore_dialog_button!= null) {
            view_start_date_header_restore_dialog_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onStartDateClick();
                }

            });
        }
        if (mStartDateText != null) {
            mStartDateText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onStartDateClick();
                }

            });
        }
        if (view_end_date_header_restore_dialog_button != null) {
            view_end_date_header_restore_dialog_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onEndDateClick();
                }

            });
        }
        if (mEndDateText != null) {
            mEndDateText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onEndDateClick();
                }

            });
        }
        // The download button calls onStatementDownloadClick and the send button calls
        // onStatementEmailClick.
        if (mDownloadButton!= null) {
            mDownloadButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onStatementDownloadClick();
                }

            });
        }
        if (mSendButton!= null) {
            mSendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GetStatementFragment_.this.onStatementEmailClick();
                }

            });
        }
        // The parameterless hook runs only after all fields and listeners are bound, so the code
        // it reaches can use them.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GetStatementFragment_.FragmentBuilder_, GetStatementFragment>
    {


        @Override
        public GetStatementFragment build() {
            // build returns this subclass typed as GetStatementFragment, so the binding above
            // applies. args is the Bundle collected by FragmentBuilder.
            GetStatementFragment_ fragment_ = new GetStatementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

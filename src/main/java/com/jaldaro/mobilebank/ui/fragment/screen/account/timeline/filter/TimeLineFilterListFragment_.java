/*
 * Concrete subclass of TimeLineFilterListFragment that creates its presenter, inflates the
 * filter-list layout, binds the five filter buttons and the save button, wires their clicks to the
 * parent's event methods, and routes activity results by request code. In onCreate it registers
 * itself with its own OnViewChangedNotifier. When onViewCreated fires, that notifier calls
 * onViewChanged, which looks up views through internalFindViewById. onDestroyView clears the view
 * references, so they are bound again on the next view creation. FragmentBuilder_ creates
 * instances with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.filter.TimeLineFilterListPresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeLineFilterListFragment_
    extends TimeLineFilterListFragment
    implements
        HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the registration inside init_ lands on
        // it; the previous notifier is then restored so other objects created afterwards are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter is already set when the parent's
        // creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so any lookup at those
        // times returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, the filter-list layout is inflated without attaching it
        // to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_timeline_filter_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every button so the fragment keeps no destroyed views; onViewChanged
        // binds fresh ones when a new view is created.
        contentView_ = null;
        mFilterContractButton = null;
        mFilterOperationsTypeButton = null;
        mFilterCurrencyButton = null;
        mFilterCategoryButton = null;
        mFilterPeriodButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained with the host activity, which must already be available when
        // onCreate runs.
        mPresenter = TimeLineFilterListPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment now that contentView_ exists, since the view
        // lookups depend on it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFilterContractButton = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.button_filter_contract);
        mFilterOperationsTypeButton = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.button_filter_operations_type);
        mFilterCurrencyButton = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.button_filter_currency);
        mFilterCategoryButton = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.button_filter_category);
        mFilterPeriodButton = (ClickableCaptionTextItemView) hasViews.internalFindViewById(R.id.button_filter_period);
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        // Each listener is set only if its view exists in the layout, so a missing id leaves that
        // button unbound instead of throwing.
        if (mFilterContractButton != null) {
            mFilterContractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onFilterContractClick();
                }
            });
        }
        if (mFilterOperationsTypeButton != null) {
            mFilterOperationsTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onFilterOperationsTypeClick();
                }
            });
        }
        if (mFilterCurrencyButton != null) {
            mFilterCurrencyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onFilterCurrencyClick();
                }
            });
        }
        if (mFilterCategoryButton != null) {
            mFilterCategoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onFilterCategoryClick();
                }
            });
        }
        if (mFilterPeriodButton != null) {
            mFilterPeriodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onFilterPeriodClick();
                }
            });
        }
        if (view_button_save != null) {
            view_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeLineFilterListFragment_.this.onSaveClick();
                }
            });
        }
        // After all views are bound, this calls the inherited no-argument onViewChanged hook.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal codes equal the parent's private REQUEST_CODE_ constants for contracts,
        // categories and period, in that order; any other code is ignored.
        switch (requestCode) {
            case 3456:
                onFilterContractsResult(resultCode, data);
                break;
            case 3457:
                onFilterOperationCategoriesResult(resultCode, data);
                break;
            case 3458:
                onFilterPeriodResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TimeLineFilterListFragment> {

        @Override
        public TimeLineFilterListFragment build() {
            // Always builds this subclass, so its view binding and presenter setup take effect,
            // and passes the builder's collected args as fragment arguments.
            TimeLineFilterListFragment_ fragment_ = new TimeLineFilterListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

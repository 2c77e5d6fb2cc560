/*
 * Extends DepositListFragment with the view wiring the AndroidAnnotations runtime expects: it
 * inflates a fallback layout, finds child views by id into the parent's fields, and attaches the
 * new-deposit click handler. onCreate runs init_ while this fragment's own OnViewChangedNotifier
 * is current, so the registration targets that notifier. After onViewCreated, the notifier calls
 * onViewChanged, which binds the views and then runs the parent's no-argument onViewChanged hook.
 * onDestroyView clears every bound field, and FragmentBuilder_ creates instances that carry
 * arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.deposits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.DepositSectionView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepositListFragment_ extends DepositListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; it calls onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView; every view
     * lookup goes through it.
     */
    private View contentView_;

    public DepositListFragment_() {
    }

    public void onCreate(Bundle bundle) {
        // The swap must wrap init_ so that the static registerOnViewChangedListener call attaches
        // this fragment to its own notifier. Restoring the previous notifier afterwards keeps
        // other components registering against theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, so any field bound from it may
        // be null; the cast is unchecked, so a wrong type fails in the caller.
        if (contentView_ == null)
            return null;
        else
            return (T) contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view returned by the parent takes priority. The default layout is inflated only when
        // the parent returns null, with attachToRoot false because the fragment manager adds the
        // view to the container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.__drm__fragment_deposit_list, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and every bound field releases the old view tree; after this,
        // internalFindViewById returns null until the next onCreateView.
        contentView_ = null;
        mUpdateIndicator = null;
        mClosedText = null;
        mNoContractIndicator = null;
        mOpenedDepositsWidget = null;
        mClosedDepositsWidget = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View root_view, Bundle bundle1)
    {
        super.onViewCreated(root_view, bundle1);
        // The notifier fires only after the parent's own onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mClosedText = (TextView)hasViews.internalFindViewById(R.id.label_closed);
        mNoContractIndicator = hasViews.internalFindViewById(R.id.label_no_contracts);
        mOpenedDepositsWidget = (DepositSectionView)hasViews.internalFindViewById(R.id.widget_opened_deposit_list);
        mClosedDepositsWidget = (DepositSectionView)hasViews.internalFindViewById(R.id.widget_closed_deposit_list);
        // The listener is set only when the layout contains the button, so a layout without it
        // does not crash here.
        View view = hasViews.internalFindViewById(R.id.button_new_deposit);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onNewDepositClick(view);
                }

            }
);
        // The parent's hook runs last, so every field above is already bound when it executes.
        onViewChanged();
    }

    /**
     * Builder returned by builder(); build() always creates this subclass so the wiring above is
     * in place, while the declared type is the parent.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DepositListFragment>
    {

        public DepositListFragment build()
        {
            DepositListFragment_ DepositListFragment_ = new DepositListFragment_();
            // args holds what the builder's argument setters collected; the fragment reads it
            // later through getArguments.
            DepositListFragment_.setArguments(args);
            return DepositListFragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}

/*
 * Concrete subclass of PCDrawerMenuFragment that does the wiring its parent relies on. It sets the
 * presenter during onCreate, inflates drawer_common_menu when the parent returns no view, and once
 * the view exists binds mNavigationView and runs onInitInterface. It runs the three
 * IStartOperationView callbacks on the main thread and skips them while no view exists.
 * FragmentBuilder_ creates instances and attaches the argument bundle.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.google.android.material.navigation.NavigationView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PCDrawerMenuFragment_
    extends PCDrawerMenuFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Gathers the view-changed listeners registered while onCreate runs; onViewCreated then
     * notifies them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Set while the view is destroyed; UI-thread calls are skipped then.
    private volatile boolean viewDestroyed_ = true;
    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById returns null while it
     * is.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous one so other fragments being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter field is already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Nullable
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.drawer_common_menu, container, false);
        }
        // From here on, the UI callbacks below are allowed to run.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references so the destroyed views are not held; the flag then blocks
        // further UI callbacks.
        mNavigationView = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mStartOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and builds the interface.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The navigation view must be bound before onInitInterface, which reads mNavigationView
        // right away.
        mNavigationView = ((NavigationView) hasViews.internalFindViewById(R.id.navigation_view));
        onViewChanged();
        onInitInterface();
    }

    @Override
    public void showBlockingProgress() {
        // Main-thread calls run at once; calls from other threads are posted with zero delay, and
        // the destroyed flag is checked again when the task runs because the view may be gone by
        // then.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (!viewDestroyed_) {
                super.showBlockingProgress();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PCDrawerMenuFragment_.super.showBlockingProgress();
                    }
                }

            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        // Same main-thread routing and destroyed-view check as showBlockingProgress.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (!viewDestroyed_) {
                super.hideBlockingProgress();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PCDrawerMenuFragment_.super.hideBlockingProgress();
                    }
                }

            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        // Same routing as the other callbacks; the model is final so the posted task can carry it.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (!viewDestroyed_) {
                super.startOperationScreen(operationModel);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PCDrawerMenuFragment_.super.startOperationScreen(operationModel);
                    }
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PCDrawerMenuFragment>
    {


        @Override
        public PCDrawerMenuFragment build() {
            PCDrawerMenuFragment_ fragment_ = new PCDrawerMenuFragment_();
            // args holds whatever was put into the builder before build.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Wires the event detail screen's views, click handler and presenters into EventDetailFragment,
 * and routes its view callbacks onto the main thread. During onCreate this instance's notifier is
 * made current so that init_ can register the fragment as a listener and fetch both presenters.
 * onCreateView then keeps the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to look up every view field by id inside that root. onDestroyView clears the root
 * and all bound fields. Each overridden view method runs at once on the main thread, or otherwise
 * posts itself to the main thread.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter_;
import com.jaldaro.mobilebank.mvp.presenter.timeline.EventDetailPresenter_;
import com.jaldaro.mobilebank.mvp.view.timeline.IEventDetailView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.swiperefreshlayout.SwipeRefreshLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventDetailFragment_ extends EventDetailFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it, so lookups outside that window return null.
     */
    private View contentView_;
    /**
     * Per-instance notifier: only listeners registered while it is the current notifier get the
     * notifyViewChanged call fired in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so the
        // swap must happen before init_; restoring the returned previous notifier afterwards
        // leaves the earlier current notifier in place for other callers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The presenters are assigned in init_ before this call, so the superclass's onCreate
        // already sees mPresenter and mOperationPresenter set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; returns null if there is no view yet or
        // the id is not in the layout.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_event_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped after super.onDestroyView so the destroyed hierarchy is not
        // retained; onViewChanged rebinds all of them when a new view is created.
        contentView_ = null;
        mSwipeLayout = null;
        mUpdateIndicator = null;
        mLoadingIndicatorContainer = null;
        mLoadingIndicator = null;
        mErrorIndicator = null;
        mLoadingLabel = null;
        mMetadataContainer = null;
        mDocumentButtonsContainer = null;
        mRepeatButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is called inside onCreate, when the fragment is already attached, so the
        // presenters are fetched with a live activity.
        mPresenter = EventDetailPresenter_.getInstance_(getActivity());
        mOperationPresenter = StartOperationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView at this point, so the lookups in
        // onViewChanged search the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent, and a cast fails with ClassCastException
        // if the layout uses a different widget type for that id.
        mSwipeLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingLabel = (TextView) hasViews.internalFindViewById(R.id.label_loading);
        mMetadataContainer = (MetadataGroupView) hasViews.internalFindViewById(R.id.widget_metadata_container);
        mDocumentButtonsContainer = (ViewGroup) hasViews.internalFindViewById(R.id.layout_document_buttons_container);
        mRepeatButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_repeat_operation);
        // The click listener is attached only when the layout contains the repeat button.
        if (mRepeatButton != null) {
            mRepeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventDetailFragment_.this.onRepeatOperationClick();
                }
            });
        }
        // The superclass's no-argument onViewChanged runs only after every field is bound, so it
        // can read them; any id missing from the layout leaves its field null.
        onViewChanged();
    }

    @Override
    public void setScreenState(final IEventDetailView.ScreenState state) {
        // On the main thread the parent method runs synchronously; from any other thread it is
        // posted with zero delay and the call returns before the UI changes.
        // EventDetailFragment_.super is required inside the Runnable to reach the parent
        // implementation. The overrides below follow the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setScreenState(state);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.setScreenState(state);
                }
            }, 0L);
        }
    }

    @Override
    public void initWithEventModel(final EventDetailModel eventModel) {
        // The model is captured as a final local for the Runnable, so a posted call uses the
        // object as it is when the Runnable runs, not a snapshot.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.initWithEventModel(eventModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.initWithEventModel(eventModel);
                }
            }, 0L);
        }
    }

    @Override
    public void showContractScreen(final ContractModel contractModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showContractScreen(contractModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.showContractScreen(contractModel);
                }
            }, 0L);
        }
    }

    @Override
    public void showBlockingProgress() {
        // A show posted from a worker thread runs later, so a hide called directly on the main
        // thread before that post executes will run first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.showBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideBlockingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.hideBlockingProgress();
                }
            }, 0L);
        }
    }

    @Override
    public void showUserContract(final String contractId, final ContractModel.ContractType contractType) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showUserContract(contractId, contractType);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.showUserContract(contractId, contractType);
                }
            }, 0L);
        }
    }

    @Override
    public void startOperationScreen(final OperationModel operationModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startOperationScreen(operationModel);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EventDetailFragment_.super.startOperationScreen(operationModel);
                }
            }, 0L);
        }
    }

    /**
     * Arguments collected by FragmentBuilder are attached in build, which returns this wired
     * subclass typed as the base fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EventDetailFragment> {

        @Override
        public EventDetailFragment build() {
            EventDetailFragment_ fragment_ = new EventDetailFragment_();
            // Arguments are set before the fragment is returned, as they must be before it is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

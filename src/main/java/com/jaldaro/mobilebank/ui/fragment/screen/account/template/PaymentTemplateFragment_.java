/*
 * Extends PaymentTemplateFragment to bind its views and to move some UI calls onto the main
 * thread, using the AndroidAnnotations API. onCreate makes this fragment's own
 * OnViewChangedNotifier current while init_ registers the fragment as a listener. onViewCreated
 * then fires that notifier, which calls onViewChanged. onViewChanged looks up each view in
 * contentView_ and wires the list click. viewDestroyed_ is cleared in onCreateView and set again
 * in onDestroyView, and three of the overridden UI methods check it so that they do nothing once
 * the view is gone.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentTemplateFragment_ extends PaymentTemplateFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment's listener registration. It is the current notifier only for the length
     * of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    /**
     * Starts true, so guarded calls made before onCreateView are dropped. It is volatile because
     * it is read inside runnables that are posted from other threads.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. That notifier is restored
        // after super.onCreate, so registrations made by other objects don't land in this
        // fragment's notifier. init_ has to run while the swap is in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null before onCreateView and after onDestroyView, so lookups made then leave the
        // view fields null.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies a view, that view is used. Only when it returns null is the
        // fragment layout inflated, with attachToRoot set to false because the framework adds the
        // view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_payment_templates, container, false);
        }
        // From this point on, the guarded methods below reach the superclass.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped after super.onDestroyView so the destroyed hierarchy is not
        // kept alive. The next onViewChanged fills them in again.
        contentView_ = null;
        mTemplatesListView = null;
        mErrorIndicator = null;
        mLoadingContainer = null;
        mLoadingText = null;
        mProgressBar = null;
        mGroupRecycler = null;
        // A task posted earlier that runs after this point sees true and skips its superclass
        // call.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after super.onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTemplatesListView = hasViews.internalFindViewById(R.id.widget_template_list);
        mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
        mLoadingContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mLoadingText = hasViews.internalFindViewById(R.id.label_loading);
        mProgressBar = hasViews.internalFindViewById(R.id.progress_loading);
        mGroupRecycler = hasViews.internalFindViewById(R.id.recycler_groups);

        // A lookup returns null when the layout has no such id, so the listener is attached only
        // if the view was found.
        if (mTemplatesListView != null) {
            mTemplatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item at the clicked position must be a TemplateNode, or this
                    // cast throws.
                    PaymentTemplateFragment_.this.onTemplateListItemClicked((PaymentTemplateFragment.TemplateNode) parent.getAdapter().getItem(position));
                }
            });
        }
        // The superclass hook runs last, once every view field has been assigned.
        onViewChanged();
    }

    @Override
    public void showBlockingProgress() {
        // On the main thread the call runs at once. From any other thread it is posted with a
        // delay of 0, and viewDestroyed_ is checked when the task runs, not when it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showBlockingProgress();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PaymentTemplateFragment_.super.showBlockingProgress();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void hideBlockingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.hideBlockingProgress();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PaymentTemplateFragment_.super.hideBlockingProgress();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.startOperationScreen(operationModel);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        PaymentTemplateFragment_.super.startOperationScreen(operationModel);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void showTemplateGroups(final List<TemplateGroupModel> groups) {
        // Unlike the three methods above, this one has no viewDestroyed_ check, so the superclass
        // call runs whatever the state of the view.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showTemplateGroups(groups);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    PaymentTemplateFragment_.super.showTemplateGroups(groups);
                }
            }, 0);
        }
    }

    /**
     * Creates fragments with the argument bundle that the FragmentBuilder base collects.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<PaymentTemplateFragment_.FragmentBuilder_, PaymentTemplateFragment> {

        @Override
        public PaymentTemplateFragment build() {
            PaymentTemplateFragment_ fragment_ = new PaymentTemplateFragment_();
            // Arguments are attached before the fragment is returned, so they are present by the
            // time onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

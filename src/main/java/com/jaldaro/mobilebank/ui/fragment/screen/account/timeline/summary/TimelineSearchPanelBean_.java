/*
 * Binds the search panel bean to its host's views. On construction or rebind it registers with the
 * currently installed OnViewChangedNotifier, and it keeps the context as mActivity when that
 * context is an Activity. Once the host's views exist, onViewChanged looks up the search field and
 * the two filter buttons and attaches click handlers that forward to the superclass methods. Only
 * then does it call onInit, so onInit sees the bound fields.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineSearchPanelBean_ extends TimelineSearchPanelBean
    implements OnViewChangedListener
{
    private Context context_;

    private TimelineSearchPanelBean_(Context context) {
        context_ = context;
        init_();
    }

    public static TimelineSearchPanelBean_ getInstance_(Context context) {
        return new TimelineSearchPanelBean_(context);
    }

    /**
     * Registration goes to whichever notifier is installed at that moment, so the bean must be
     * created while its host's notifier is in place, or onViewChanged will never fire for it.
     */
    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context _other = context_;
        if ((_other instanceof Activity)) {
            mActivity = (Activity) _other;
        } else {
            // A non-Activity context leaves mActivity untouched, and this warning is the only
            // other effect.
            Log.w("TimelineSearchPanelBean", (("Due to Context class "+ _other.getClass().getSimpleName())+", the @RootContext Activity won't be populated"));
        }
    }

    /**
     * Rebinding replaces the context and repeats both the registration and the mActivity capture,
     * so a reused bean follows its new host.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSearchEdit = ((EditText) hasViews.internalFindViewById(R.id.edit_search));
        mFilterButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_setup_filter));
        mView = ((View) hasViews.internalFindViewById(R.id.button_clear_filters));
        // Any of these views may be missing from the layout. A null lookup simply leaves that
        // click unwired. The search button routes to onFilterClick.
        View view = hasViews.internalFindViewById(R.id.button_search);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimelineSearchPanelBean_.this.onFilterClick();
                }
            });
        }
        if (mFilterButton!= null) {
            mFilterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimelineSearchPanelBean_.this.onSetupFilterClick();
                }
            });
        }
        if (mView!= null) {
            mView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimelineSearchPanelBean_.this.onClearClick();
                }
            });
        }
        // onInit runs last so the superclass sees every field and listener already in place.
        onInit();
    }
}

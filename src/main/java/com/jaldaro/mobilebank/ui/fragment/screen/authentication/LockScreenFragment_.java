/*
 * Binds the lock-screen layout's views and click handlers onto LockScreenFragment's fields and
 * methods, and moves response delivery onto the main thread. onCreate registers this object with
 * its own OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated then fires
 * the notifier, so onViewChanged looks up each view by id, assigns the fields, attaches the
 * listeners and finally calls the superclass's onViewChanged. onDestroyView clears the root and
 * every bound field, so they are valid only between onViewCreated and onDestroyView. Instances
 * come from builder(), which yields this subclass so the binding takes place.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.authentication.ProtectionCodeIndicator;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so it can act as the view source passed to onViewChanged, and
 * OnViewChangedListener so its notifier can call back into it.
 */
public final class LockScreenFragment_
    extends LockScreenFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. Every view lookup goes through it, and it is null before
     * inflation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier. It holds the listeners registered while it was the current notifier
     * during onCreate, and it is fired once for each created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public LockScreenFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration in init_ lands
        // on it, and keeps the old one to put back. The swap must bracket both init_ and
        // super.onCreate, and restoring it afterwards leaves any enclosing notifier as it was.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view, so lookups made outside the view's lifetime
        // yield null and onViewChanged then skips attaching listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A root view supplied by the superclass wins. Only when that is null is the
            // lock-screen layout inflated, unattached, with the container used just for layout
            // parameters.
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                contentView_ = inflater.inflate(R.layout.screen_at__lock_screen, container, false);
            }
            return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after the superclass has finished its teardown, so the fragment
        // keeps no views of a discarded hierarchy. They are bound again on the next onViewCreated,
        // and any code running in between sees null.
        super.onDestroyView();
            contentView_ = null;
        mEndpointDescriptionLabel = null;
        mEndpointUrlLabel = null;
        mErrorLabel = null;
        mProtectionCodeIndicator = null;
        mFingerprintLayout = null;
        mFingerprintImage = null;
        mFingerprintStatusText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is this fragment's
        // own, as arranged in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Runs after the superclass so the root view is already set. It triggers onViewChanged
            // with this fragment as the view source.
            onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LockScreenFragment_.FragmentBuilder_ builder() {
        // Returns the builder for this subclass. Creating a plain LockScreenFragment instead would
        // skip all view binding and listener wiring.
        return new LockScreenFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id in the root. An id absent from the layout leaves its field
        // null, and no listener is attached for it.
        mEndpointDescriptionLabel = hasViews.internalFindViewById(R.id.label_endpoint_description);
        mEndpointUrlLabel = hasViews.internalFindViewById(R.id.label_endpoint_url);
        mErrorLabel = hasViews.internalFindViewById(R.id.label_error);
        mProtectionCodeIndicator = ((ProtectionCodeIndicator) hasViews.internalFindViewById(R.id.widget_protection_code_indicator));
        mFingerprintLayout = hasViews.internalFindViewById(R.id.layout_fingerprint_allowed);
        mFingerprintImage = hasViews.internalFindViewById(R.id.image_fingerprint_icon);
        mFingerprintStatusText = hasViews.internalFindViewById(R.id.label_fingerprint_status);
        View view_button_remind_protection_code = hasViews.internalFindViewById(R.id.button_remind_protection_code);
        View view_button_keyboard_0 = hasViews.internalFindViewById(R.id.button_keyboard_0);
        View view_button_keyboard_1 = hasViews.internalFindViewById(R.id.button_keyboard_1);
        View view_button_keyboard_2 = hasViews.internalFindViewById(R.id.button_keyboard_2);
        View view_button_keyboard_3 = hasViews.internalFindViewById(R.id.button_keyboard_3);
        View view_button_keyboard_4 = hasViews.internalFindViewById(R.id.button_keyboard_4);
        View view_button_keyboard_5 = hasViews.internalFindViewById(R.id.button_keyboard_5);
        View view_button_keyboard_6 = hasViews.internalFindViewById(R.id.button_keyboard_6);
        View view_button_keyboard_7 = hasViews.internalFindViewById(R.id.button_keyboard_7);
        View view_button_keyboard_8 = hasViews.internalFindViewById(R.id.button_keyboard_8);
        View view_button_keyboard_9 = hasViews.internalFindViewById(R.id.button_keyboard_9);
        View view_button_keyboard_delete = hasViews.internalFindViewById(R.id.button_keyboard_delete);
        // The reminder button is not kept in a field; its only use is to forward clicks to
        // onClickRemindProtectionCode.
        if (view_button_remind_protection_code!= null) {
            view_button_remind_protection_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickRemindProtectionCode();
                }
            });
        }
        if (view_button_keyboard_0!= null) {
            view_button_keyboard_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All ten digit buttons share this one handler and differ only in the view
                    // passed to it.
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_1!= null) {
            view_button_keyboard_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_2!= null) {
            view_button_keyboard_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_3!= null) {
            view_button_keyboard_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_4!= null) {
            view_button_keyboard_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_5!= null) {
            view_button_keyboard_5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_6!= null) {
            view_button_keyboard_6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_7!= null) {
            view_button_keyboard_7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_8!= null) {
            view_button_keyboard_8.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_9!= null) {
            view_button_keyboard_9.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDigit(view);
                }
            });
        }
        if (view_button_keyboard_delete!= null) {
            view_button_keyboard_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LockScreenFragment_.this.onClickKeyboardDelete();
                }
            });
        }
        // Called last, once every field is bound and every listener attached, so the superclass's
        // onViewChanged can rely on them.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Calls the superclass directly when already on the main thread. Otherwise it queues the
        // same call on the main thread with no delay. Either way the superclass implementation
        // runs on the main thread, and when called from another thread it runs only after this
        // method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LockScreenFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }
            , 0L);
        }
    }

    /**
     * Collects arguments through the FragmentBuilder base and produces this subclass, typed as
     * LockScreenFragment for callers.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LockScreenFragment_.FragmentBuilder_, LockScreenFragment>
    {


        @Override
        public LockScreenFragment build() {
            LockScreenFragment_ fragment_ = new LockScreenFragment_();
            // Arguments are attached before the fragment is handed out, so they are in place by
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Binds the protection-code screen's layout to its parent fragment. It inflates the layout, looks
 * up the title label, error label, code indicator and keypad buttons, and wires each button to one
 * of the parent's click handlers. Binding runs through an OnViewChangedNotifier owned by this
 * instance: onCreate registers the fragment with it, and onViewCreated fires it so onViewChanged
 * can fill the view fields once the content view exists. onDestroyView clears those fields again.
 * Response entities delivered off the main thread are re-posted to it before the parent's handler
 * sees them.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SetProtectionCodeFragment_
    extends SetProtectionCodeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate registers this fragment as its listener and onViewCreated
     * triggers it, so binding follows each newly created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current layout. It is non-null only between onCreateView and onDestroyView,
     * and internalFindViewById depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the static registration inside init_ lands on
        // it. The previous notifier is restored afterwards, so later registrations are not
        // attached to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // and onViewChanged skips wiring for those buttons.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the parent wins. The screen layout is inflated only when the parent
        // returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__set_protection_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the view fields keeps the fragment, which can outlive its views,
        // from holding the destroyed hierarchy. Code that touches these fields after this point
        // sees null.
        contentView_ = null;
        mErrorLabel = null;
        mTitleLabel = null;
        mProtectionCodeIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to follow super.onViewCreated, so the content view is in place before the
        // notifier asks for views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. The builder instantiates this
     * subclass, so the bindings here take effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id. The label and indicator fields are
        // then left null, while the button listeners below are guarded by null checks.
        mErrorLabel = ((TextView) hasViews.internalFindViewById(R.id.label_error));
        mTitleLabel = ((TextView) hasViews.internalFindViewById(R.id.label_title));
        mProtectionCodeIndicator = ((ProtectionCodeIndicator) hasViews.internalFindViewById(R.id.widget_protection_code_indicator));
        View view_miss = hasViews.internalFindViewById(R.id.button_miss);
        // All ten digit keys share one handler, and the clicked view it receives is its only clue
        // to which digit was pressed.
        View view_keyboard0 = hasViews.internalFindViewById(R.id.button_keyboard_0);
        View view_keyboard1 = hasViews.internalFindViewById(R.id.button_keyboard_1);
        View view_keyboard2 = hasViews.internalFindViewById(R.id.button_keyboard_2);
        View view_keyboard3 = hasViews.internalFindViewById(R.id.button_keyboard_3);
        View view_keyboard4 = hasViews.internalFindViewById(R.id.button_keyboard_4);
        View view_keyboard5 = hasViews.internalFindViewById(R.id.button_keyboard_5);
        View view_keyboard6 = hasViews.internalFindViewById(R.id.button_keyboard_6);
        View view_keyboard7 = hasViews.internalFindViewById(R.id.button_keyboard_7);
        View view_keyboard8 = hasViews.internalFindViewById(R.id.button_keyboard_8);
        View view_keyboard9 = hasViews.internalFindViewById(R.id.button_keyboard_9);
        View view_delete = hasViews.internalFindViewById(R.id.button_keyboard_delete);
        if (view_miss!= null) {
            view_miss.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickMiss(view);
                }

            });
        }
        if (view_keyboard0 != null) {
            view_keyboard0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard1 != null) {
            view_keyboard1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard2 != null) {
            view_keyboard2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard3 != null) {
            view_keyboard3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard4 != null) {
            view_keyboard4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard5 != null) {
            view_keyboard5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard6 != null) {
            view_keyboard6.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard7 != null) {
            view_keyboard7.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard8 != null) {
            view_keyboard8.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_keyboard9 != null) {
            view_keyboard9.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDigit(view);
                }

            });
        }
        if (view_delete != null) {
            view_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetProtectionCodeFragment_.this.onClickKeyboardDelete(view);
                }

            });
        }
        // Calls the parent's no-argument onViewChanged after all fields and listeners are set, so
        // that hook can rely on the bound views.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // On the main thread the parent handles the response directly. From any other thread it is
        // posted to the UI thread with no delay, so the parent's handler always runs on the main
        // thread and can touch views.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    com.jaldaro.mobilebank.ui.fragment.screen.authentication.SetProtectionCodeFragment_.super.dispatchResponseEntity(responseEntity);
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetProtectionCodeFragment>
    {


        @Override
        public SetProtectionCodeFragment build() {
            // Creates the subclass, hands it the builder's accumulated arguments, and returns it
            // typed as the parent.
            SetProtectionCodeFragment_ fragment_ = new SetProtectionCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

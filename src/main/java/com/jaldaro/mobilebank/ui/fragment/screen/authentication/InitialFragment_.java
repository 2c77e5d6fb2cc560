/*
 * Binds the initial authentication layout to InitialFragment and routes response handling onto the
 * main thread. onCreate briefly installs this fragment's notifier so init_ can register the
 * fragment as its listener. onCreateView keeps the root for internalFindViewById. onViewCreated
 * fires the notifier, so onViewChanged sets mBrandImage and wires the login and register clicks.
 * onDestroyView clears the root and the image field.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InitialFragment_
    extends InitialFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned and restored after super.onCreate, which confines
        // init_'s registration to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view exists, which is why both button lookups are null-checked before
        // wiring.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The initial layout is inflated only when the parent provides no view; attachToRoot
            // is false because the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.screen_at__initial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the brand image with the root releases the destroyed view tree.
        mBrandImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After super.onViewCreated, this calls onViewChanged(this) so lookups search the freshly
        // created layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InitialFragment_.FragmentBuilder_ builder() {
        return new InitialFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBrandImage = ((ImageView) hasViews.internalFindViewById(R.id.image_brand));
        // Neither button is stored in a field; each one only receives a click handler that calls
        // its onClick method with no arguments.
        View view_button_login = hasViews.internalFindViewById(R.id.button_login);
        View view_button_register = hasViews.internalFindViewById(R.id.button_register);
        if (view_button_login!= null) {
            view_button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InitialFragment_.this.onClickLogin();
                }

            }
            );
        }
        if (view_button_register!= null) {
            view_button_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InitialFragment_.this.onClickRegister();
                }

            }
            );
        }
        // The parent's no-argument onViewChanged runs after the image field and both listeners are
        // set.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // On the main thread the parent handles the entity directly; from any other thread it is
        // posted through UiThreadExecutor with an empty id and zero delay, so the handling always
        // runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    InitialFragment_.super.dispatchResponseEntity(entity);
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InitialFragment_.FragmentBuilder_, InitialFragment>
    {


        @Override
        public InitialFragment build() {
            // The builder returns this subclass, carrying the collected arguments, so the view
            // binding is active.
            InitialFragment_ fragment_ = new InitialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Base fragment for screens that need a signed-in personal-cabinet session. Inherited view-change
 * handling runs only while the user is signed in. On init it removes any notification whose id
 * came in the extras, and it refreshes the drawer menu for the screen's navigation item. Each
 * resume checks the session and restarts the application if the session expired or the user signed
 * out. Each pause cancels the network requests and queued tasks tagged with this fragment's unique
 * tag, then touches the session timer.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base;

import android.content.Intent;
import android.os.Bundle;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;
import com.jaldaro.mobilebank.util.notifications.NotificationUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.RequestManager;
import com.garvovo.networkingapi.network.rest.TaskQueue;

public abstract class BasePersonalCabinetFragment extends BaseApplicationFragment {

    // Constants
    private static final String EXTRA_NOTIFICATION_ID = "urn:garvovo:shared:extra.NOTIFICATION_ID";

    /**
     * Extras
     */
    public static Bundle newExtras(int notificationId) {
        // Pairs with onInit, which reads the same key with a default of -1; callers should pass a
        // non-negative id, because negative ids are ignored there.
        final Bundle extras = new Bundle();
        extras.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        return extras;
    }

    // ----------------------------------------------------------------------------------------
    // region Getters / Setters
    // ----------------------------------------------------------------------------------------

    @Deprecated
    public PersonalCabinetContext getNetworkContext() {
        return ContextManager.instance().getPersonalCabinetContext();
    }

    // endregion

    // ----------------------------------------------------------------------------------------
    // region Inherited Methods
    // ----------------------------------------------------------------------------------------

    @Override
    protected void onViewChanged() {
        // Inherited view-change handling is skipped entirely when no user is signed in.
        if (isApplicationStateValid()) {
            super.onViewChanged();
        }
    }

    @Override
    protected boolean isApplicationStateValid() {
        return ContextManager.instance().getPersonalCabinetContext().isUserSignedIn();
    }

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);

        // Remove the notification passed in the extras, if any
        if (extras != null) {
            // A missing key yields -1, so an extras bundle without a notification id removes
            // nothing; id 0 and above are removed.
            final int notificationId = extras.getInt(EXTRA_NOTIFICATION_ID, -1);
            if (notificationId >= 0) {
                NotificationUtils.removeNotification(notificationId);
            }
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // Runs after the superclass has built the interface, so the drawer can be swapped for this
        // screen's item.
        replaceDrawerMenuIfRequired();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, so returning to the screen after a timeout or
        // a sign-out sends the user back through the initial activity.
        restartApplicationIfSessionExpired();
    }

    @Override
    public void onPause() {
        // Cancellation uses getUniqueTag(), so only work started by this fragment is stopped, and
        // callbacks for it are not delivered while the fragment is paused.
        super.onPause();

        // Cancel all requests started by this fragment
        RequestManager.instance().cancelRequestsWithTag(getUniqueTag());

        // Cancel all queued tasks started by this fragment
        TaskQueue.cancel(getUniqueTag());

        // Restart session timer
        restartSessionTimer();
    }

    protected void replaceDrawerMenuIfRequired() {
        PCDrawerMenuFragment.replaceDrawerMenu(getActivity(), getNavigationItemId());
    }

    protected void restartApplicationIfSessionExpired() {
        if (ContextManager.isSessionExpired() || !getNetworkContext().isUserSignedIn()) {
            InitialActivity.restartApplication(getActivity());
        }
    }

    protected void restartSessionTimer() {
        ContextManager.touchSession();
    }

    // endregion

    // ----------------------------------------------------------------------------------------
    // region Methods
    // ----------------------------------------------------------------------------------------

    protected boolean finishActivityIfAllowed() {
        // Returns true at once; the finish happens later in onDismiss, and only when the user
        // chose the positive button.
        getDialogManager().showYesNoDialog(
                R.string.mdg__title_alert_exit,
                R.string.alert_confirm_exit,
                new SimpleDialogListener() {
                    // Set by the positive button and read on dismiss, because dismissal also
                    // happens for negative answers and back presses.
                    private boolean mFinishActivity = false;

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        mFinishActivity = true;
                    }

                    @Override
                    public void onDismiss(int requestCode) {
                        if (mFinishActivity) {
                            // The context manager is invalidated before the activity finishes, so
                            // no signed-in state outlives the exit.
                            ContextManager.instance().invalidate();
                            BasePersonalCabinetFragment.this.getActivity().finish();
                        }
                    }
                });

        return true;
    }

    /**
     * Subclasses override this to pass their own drawer item; -1 is what replaceDrawerMenu
     * receives otherwise.
     */
    protected int getNavigationItemId() {
        return -1;
    }

    // endregion

}

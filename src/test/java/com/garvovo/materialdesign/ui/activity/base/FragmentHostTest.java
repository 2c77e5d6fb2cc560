/*
 * Runs LeafHolderActivity under Robolectric. The first test starts it through actionStart with
 * ProbeFragment and a name argument, then builds the activity from the captured intent. It checks
 * the fragment's view, its place in the container and the host title, and that back and home
 * presses reach the fragment for as long as the fragment consumes them. The second test shows a
 * yes/no dialog through DialogFragmentManager and presses the negative button. It checks the
 * listener calls and that the active-dialog fragment is gone.
 */
package com.garvovo.materialdesign.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity_;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {

    /** A screen that tells what reached it. */
    public static class ProbeFragment extends BaseFragment
            implements BaseFragmentActivity.FragmentBackPressed, BaseFragmentActivity.FragmentHomePressed,
            BaseFragment.ActivityTitleProvider {
        /**
         * Press names in arrival order; the first test expects back, then home.
         */
        final List<String> presses = new ArrayList<>();
        /**
         * What both press handlers return: while true the host must stay open, and once false a
         * back press lets the host finish.
         */
        boolean consume = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(requireArguments().getString("name"));
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            onViewChanged(); // as the generated subclasses do once their views are bound
        }

        /**
         * The host is expected to take its title from here, which is why the title equals the view
         * text.
         */
        @Override
        public String getActivityTitle() {
            return requireArguments().getString("name");
        }

        @Override
        public boolean onBackPressed() {
            presses.add("back");
            return consume;
        }

        @Override
        public boolean onHomePressed() {
            presses.add("home");
            return consume;
        }
    }

    @Test
    public void hostShowsTheNamedFragmentAndHandsItBackAndHomePresses() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("name", "Main account");
        LeafHolderActivity.actionStart(app, ProbeFragment.class, args);
        // actionStart only records the intent on the shadow application; nothing runs until an
        // activity is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent must name the generated LeafHolderActivity_ subclass rather than the class
        // actionStart was called on.
        assertEquals(LeafHolderActivity_.class.getName(), intent.getComponent().getClassName());

        LeafHolderActivity_ host = Robolectric.buildActivity(LeafHolderActivity_.class, intent).setup().get();
        // Idling the main looper runs the posted fragment work, so the content fragment exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ProbeFragment screen = (ProbeFragment) host.getContentFragment();
        assertEquals("Main account", ((TextView) screen.requireView()).getText().toString());
        // The fragment's view must sit directly in the host's fragment container layout.
        assertSame(host.findViewById(R.id.layout_fragment_container), screen.requireView().getParent());
        assertEquals("Main account", host.getTitle().toString());

        host.onBackPressed();
        // Simulates a tap on the toolbar's home button through the options menu path.
        host.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(List.of("back", "home"), screen.presses);
        // Both presses were consumed by the fragment, so the host keeps running.
        assertFalse(host.isFinishing());

        screen.consume = false;
        // Now the fragment declines the press, so the host falls back to its own handling and
        // finishes.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void dialogManagerReportsTheButtonPressed() {
        // Built without an intent; here the activity only owns the dialog.
        LeafHolderActivity_ host = Robolectric.buildActivity(LeafHolderActivity_.class).setup().get();
        List<String> calls = new ArrayList<>();
        DialogFragmentManager dialogs = new DialogFragmentManager(host);
        dialogs.showYesNoDialog(R.string.mdg__title_alert_exit, R.string.alert_confirm_exit, new SimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                calls.add("yes " + requestCode);
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {
                calls.add("no " + requestCode);
            }

            @Override
            public void onDismiss(int requestCode) {
                calls.add("dismiss " + requestCode);
            }
        });
        // The dialog is shown through a fragment, so it exists only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getText(R.string.alert_confirm_exit).toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling again lets the dismissal and its callbacks finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(2, calls.size());
        // The request code is not fixed here: it is cut from the first call after the three
        // characters of "no ", and both calls must carry the same code.
        String requestCode = calls.get(0).substring(3);
        // The negative-button report must come before the dismissal report.
        assertEquals(List.of("no " + requestCode, "dismiss " + requestCode), calls);
        // After dismissal no fragment may remain under the active-dialog tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("urn:garvovo:androidstyleddialogs:tag.ACTIVE_DIALOG"));
    }
}

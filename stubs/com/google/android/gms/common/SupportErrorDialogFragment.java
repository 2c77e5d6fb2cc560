// Stand-in for Google Play services (com.google.android.gms.common), which needs the Play services app that no
// machine here has: the services' error dialog fragment; it adds nothing to a plain DialogFragment.
package com.google.android.gms.common;

import androidx.fragment.app.DialogFragment;

public class SupportErrorDialogFragment extends DialogFragment {
}

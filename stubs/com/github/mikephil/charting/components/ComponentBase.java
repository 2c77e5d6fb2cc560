// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a part of a chart that can be
// switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: easing curves for chart
// animations.
package com.github.mikephil.charting.animation;

public final class Easing {

    private Easing() {
    }

    public enum EasingOption {
        /** Starts slowly and speeds up sharply. */
        EaseInExpo,
        /** Overshoots the end a little and settles back. */
        EaseOutBack;

        /** The animated fraction for the elapsed fraction t (0..1). */
        public float getInterpolation(float t) {
            switch (this) {
                case EaseInExpo:
                    return t == 0f ? 0f : (float) Math.pow(2, 10 * (t - 1));
                case EaseOutBack:
                default:
                    float s = 1.70158f;
                    float u = t - 1f;
                    return u * u * ((s + 1) * u + s) + 1f;
            }
        }
    }
}

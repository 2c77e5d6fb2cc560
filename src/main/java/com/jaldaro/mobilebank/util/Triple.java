/*
 * Immutable holder of three values, with equality and hash taken from all three, each null-safe.
 */
package com.jaldaro.mobilebank.util;

public class Triple<F, S, T> {

    public final F mFirst;
    public final S mSecond;
    public final T mThird;

    public static <A, B, C> Triple<A, B, C> create(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    public Triple(F a, S b, T c) {
        mFirst = a;
        mSecond = b;
        mThird = c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain Triple.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Triple<?, ?, ?> triple = (Triple<?, ?, ?>) o;

        return !(mFirst != null ? !mFirst.equals(triple.mFirst) : triple.mFirst != null) &&
                !(mSecond != null ? !mSecond.equals(triple.mSecond) : triple.mSecond != null) &&
                !(mThird != null ? !mThird.equals(triple.mThird) : triple.mThird != null);
    }

    @Override
    public int hashCode() {
        // Combines field hashes with the multiplier 31 and counts null as 0, so (null, null, null)
        // hashes to 0.
        int result = mFirst != null ? mFirst.hashCode() : 0;
        result = 31 * result + (mSecond != null ? mSecond.hashCode() : 0);
        result = 31 * result + (mThird != null ? mThird.hashCode() : 0);
        return result;
    }
}

/*
 * Returns obj unchanged when non-null; otherwise throws NullPointerException with
 * String.valueOf(message), so a null message reads "null".
 */
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static <T> T checkNotNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }
}

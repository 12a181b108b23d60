package com.google.android.gms.common.internal;

public final class al_2 {
    public static <T> T a(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }
}

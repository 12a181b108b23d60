package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

final class i_2 {
    static abstract class bc_2 {
        bc_2(byte[] bytes) {
        }

        protected abstract byte[] b();
    }

    static final class a_2 {
        static byte[] a(String s) {
            return s.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}

package com.google.android.gms.common;

final class hm extends i_2.bc_2 {
    hm(byte[] bytes) {
        super(bytes);
    }

    // Bytes decoded from an empty string.
    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class hj extends i_2.bc_2 {
    hj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class hk extends i_2.bc_2 {
    hk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

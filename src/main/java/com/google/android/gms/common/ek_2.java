package com.google.android.gms.common;

final class ek_2 extends i_2.bc_2 {

    ek_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

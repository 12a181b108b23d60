package com.google.android.gms.common;

final class ef_2 extends i_2.bc_2 {
    ef_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

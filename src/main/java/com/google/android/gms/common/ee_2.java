package com.google.android.gms.common;

final class ee_2 extends i_2.bc_2 {
    ee_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class eg_2 extends i_2.bc_2 {
    eg_2(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

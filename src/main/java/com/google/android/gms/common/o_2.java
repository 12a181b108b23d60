package com.google.android.gms.common;

final class o_2 extends i_2.bc_2 {

    o_2(byte[] arr) {
        super(arr);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class cy_2 extends i_2.bc_2 {
    cy_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

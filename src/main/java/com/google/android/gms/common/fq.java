package com.google.android.gms.common;

final class fq extends i_2.bc_2 {
    fq(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class fk extends i_2.bc_2 {
    fk(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

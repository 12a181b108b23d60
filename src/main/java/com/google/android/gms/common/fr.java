package com.google.android.gms.common;

final class fr extends i_2.bc_2 {
    fr(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

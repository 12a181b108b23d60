package com.google.android.gms.common;

final class fo
extends i_2.bc_2 {
    fo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

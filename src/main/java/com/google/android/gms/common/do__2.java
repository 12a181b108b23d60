package com.google.android.gms.common;

final class do__2 extends i_2.bc_2 {
    do__2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

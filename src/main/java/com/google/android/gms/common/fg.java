package com.google.android.gms.common;

final class fg extends i_2.bc_2 {
    fg(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class ByteArrayWrapperB extends i_2.bc_2 {
    ByteArrayWrapperB(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

package com.google.android.gms.common;

final class ByteArrayWrapperA extends i_2.bc_2 {
    ByteArrayWrapperA(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

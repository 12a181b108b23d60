package com.google.android.gms.common;

final class ByteArrayWrapperC extends i_2.bc_2 {
    ByteArrayWrapperC(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }
}

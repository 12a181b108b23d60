package com.google.android.gms.common;

final class EmptyFallbackByteBlob extends i_2.bc_2 {

    EmptyFallbackByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] b() {
        return i_2.a_2.a("");
    }

}

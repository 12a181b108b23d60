package com.google.android.gms.common;

final class ByteArrayWrapperA extends ByteArrays.ByteArrayBase {
    ByteArrayWrapperA(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteArrays.ByteHelper.lookup("");
    }
}

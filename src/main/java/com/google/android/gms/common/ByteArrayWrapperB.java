package com.google.android.gms.common;

final class ByteArrayWrapperB extends ByteArrays.ByteArrayBase {
    ByteArrayWrapperB(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteArrays.ByteHelper.lookup("");
    }
}

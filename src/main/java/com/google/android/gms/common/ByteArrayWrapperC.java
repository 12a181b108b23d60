package com.google.android.gms.common;

final class ByteArrayWrapperC extends ByteArrays.ByteArrayBase {
    ByteArrayWrapperC(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteArrays.ByteHelper.lookup("");
    }
}

package com.google.android.gms.common;

final class EmptyDefaultByteBlob extends CodecHelpers.ByteArrayBase {

    EmptyDefaultByteBlob(byte[] seed) {
        super(seed);
    }

    @Override
    protected byte[] computeBytes() {
        return CodecHelpers.ByteHelper.toBytes("");
    }

}

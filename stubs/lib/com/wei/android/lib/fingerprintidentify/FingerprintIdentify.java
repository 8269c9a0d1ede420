// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify), not served by any
// registry: checks for and identifies a fingerprint through Android's FingerprintManager.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private final BaseFingerprint mFingerprint;

    public FingerprintIdentify(Context context) {
        mFingerprint = new BaseFingerprint(context);
    }

    /** A sensor is present and at least one finger is enrolled. */
    public boolean isFingerprintEnable() {
        return mFingerprint.isEnable();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        mFingerprint.startIdentify(maxAvailableTimes, listener);
    }

    public void cancelIdentify() {
        mFingerprint.cancelIdentify();
    }
}

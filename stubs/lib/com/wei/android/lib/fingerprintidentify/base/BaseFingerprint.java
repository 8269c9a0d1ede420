// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify.base), not served by any
// registry: authenticates with Android's FingerprintManager and counts the failed tries up to maxTimes.
package com.wei.android.lib.fingerprintidentify.base;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * This stub is one concrete class that calls FingerprintManager directly. In the library,
 * BaseFingerprint is abstract, and FingerprintIdentify chooses among device-specific subclasses
 * that do the identifying.
 */
public class BaseFingerprint {
    private final FingerprintManager mManager;
    private CancellationSignal mCancellationSignal;
    private FingerprintIdentifyListener mListener;
    private int mMaxTimes;
    private int mFailedTimes;

    public BaseFingerprint(Context context) {
        mManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isEnable() {
        return mManager != null && mManager.isHardwareDetected() && mManager.hasEnrolledFingerprints();
    }

    public void startIdentify(int maxTimes, FingerprintIdentifyListener listener) {
        cancelIdentify();
        mMaxTimes = maxTimes;
        mFailedTimes = 0;
        mListener = listener;
        if (!isEnable()) {
            listener.onFailed(false);
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        mManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (signal != mCancellationSignal) {
                    return;
                }
                mCancellationSignal = null;
                mListener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                if (signal != mCancellationSignal) {
                    return;
                }
                mFailedTimes++;
                if (mFailedTimes >= mMaxTimes) {
                    cancelIdentify();
                    mListener.onFailed(false);
                } else {
                    mListener.onNotMatch(mMaxTimes - mFailedTimes);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error after cancelIdentify (FINGERPRINT_ERROR_CANCELED) is not reported.
                if (signal != mCancellationSignal) {
                    return;
                }
                mCancellationSignal = null;
                boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                if (locked && mFailedTimes == 0) {
                    mListener.onStartFailedByDeviceLocked();
                } else {
                    mListener.onFailed(locked);
                }
            }
        }, null);
    }

    public void cancelIdentify() {
        if (mCancellationSignal != null) {
            CancellationSignal signal = mCancellationSignal;
            mCancellationSignal = null;
            signal.cancel();
        }
    }

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}

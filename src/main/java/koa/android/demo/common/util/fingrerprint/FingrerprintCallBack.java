package koa.android.demo.common.util.fingrerprint;

/**
 * 指纹回调接口
 */

public interface FingrerprintCallBack {
        /**
         * 指纹验证成功
         */
        void onSucceed();

        /**
         * 指纹验证失败，指纹识别失败，可再试
         *
         * @param availableTimes 剩余可验证的次数，如果为0，不可再试
         */
        void onNotMatch(int availableTimes);

        /**
         * 指纹验证失败，不可再试
         *
         * @param isDeviceLocked true：设备锁定，不可再试，false：十几秒后可再试。
         */
        void onFailed(boolean isDeviceLocked);

        /***
         * 由于尝试失败次数过多而需要等待一段时间才能继续识别指纹（默认5次）
         * 请在onStartFailedByDeviceLocked以后退出指纹识别，不做任何操作
         */
        void onStartFailedByDeviceLocked();
}

package com.leon.base.utils;

/**
 * Runtime feature switches for WeChat login and payment; both are enabled
 * until {@link #configure} is called.
 */
public final class OperationFeatureFlags {

    private static boolean wechatLoginEnabled = true;
    private static boolean paymentEnabled = true;

    private OperationFeatureFlags() {
    }

    /**
     * Both flags are set together and replace the defaults of true; the fields are not volatile,
     * so writes from one thread may not be seen at once by another.
     */
    public static void configure(boolean wechatLoginEnabled, boolean paymentEnabled) {
        OperationFeatureFlags.wechatLoginEnabled = wechatLoginEnabled;
        OperationFeatureFlags.paymentEnabled = paymentEnabled;
    }

    public static boolean isWechatLoginEnabled() {
        return wechatLoginEnabled;
    }

    public static boolean isPaymentEnabled() {
        return paymentEnabled;
    }
}

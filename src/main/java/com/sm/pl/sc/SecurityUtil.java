package com.sm.pl.sc;

import android.text.TextUtils;

/**
 * Holder of native entry points only; every method here is static and native.
 */
public class SecurityUtil {

    // refuse to run when the class has been moved out of its package, then load the native part
    static {
        // Class initialization throws if the package name differs from this fixed string, so a
        // moved or renamed class fails on first use.
        if (!TextUtils.equals(SecurityUtil.class.getPackage().getName(), "com.sm.pl.sc")) {
            throw new RuntimeException("error");
        }
        try {
            System.loadLibrary("live-sc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never instantiated.
     */
    private SecurityUtil() {

    }

    public synchronized static native String ae(Object context, String data);

    /**
     * 解密
     *
     * @param context    上下文
     * @param cipherData 已加密数
     * @return 源数据
     */
    public synchronized static native String ad(Object context, String cipherData);

    public static native String dk(Object uuid);

    public static native String s(Object context, String data);

    public static native int cs(Object context);

}

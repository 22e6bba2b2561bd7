package com.lansano.otpublishers.headless;

/**
 * Raw resource identifiers, named after their hexadecimal values.
 */
public final class ViewIdResources {
    /**
     * Each literal is the decimal form of the hex in its name: 0x7f07008f = 0x7f000000
     * (2130706432) + 0x07008f (458895) = 2131165327. When a value changes, its name has to change
     * with it, or the name stops describing the value.
     */
    public static final int viewId7f07008f = 2131165327;
    public static final int viewId7f0700a6 = 2131165350;
    /**
     * Consecutive entries differ by exactly one: 0xe7 = 231 and 0xe8 = 232, giving 2131165415 and
     * 2131165416.
     */
    public static final int viewId7f0700e7 = 2131165415;
    public static final int viewId7f0700e8 = 2131165416;
}

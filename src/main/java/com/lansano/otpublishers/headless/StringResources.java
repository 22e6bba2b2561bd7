package com.lansano.otpublishers.headless;

/**
 * Raw resource identifiers, named after their hexadecimal values.
 */
public final class StringResources {
    /**
     * These use the same 0xPPTTEEEE rule with type byte 10. Worked example: 0x7f10012c =
     * 2130706432 + 1048576 (0x100000) + 300 (0x12c) = 2131755308.
     */
    public static final int stringId7f10012c = 2131755308;

    /**
     * 0x239 = 569, so 2130706432 + 1048576 + 569 = 2131755577.
     */
    public static final int stringId7f100239 = 2131755577;
}

/*
 * Parses hex text of either case into bytes; odd length or non-hex characters throw.
 */
package com.hp.message.utils;

import java.util.HexFormat;

public class CharConvertUtil {

    public static byte[] hexStringToBytes(String hexString) {
        return HexFormat.of().parseHex(hexString);
    }

}

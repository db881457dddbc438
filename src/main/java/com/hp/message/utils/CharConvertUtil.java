package com.hp.message.utils;

import java.util.HexFormat;

public class CharConvertUtil {

    /**
     * 十六进制字符串转字节数组，每两位一个字节，不分大小写
     */
    public static byte[] hexStringToBytes(String hexString) {
        return HexFormat.of().parseHex(hexString);
    }

}

/*
 * Outcome of a device send, read from the reply's data field; resultDesc holds display text.
 */
package com.hp.message.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum MqMsgResultType {

    SUCCESS("发送成功"),
    EQUI_NOT_EXIST("设备不存在"),
    EQUI_OFFLINE("设备离线");

    private final String resultDesc;

}

/*
 * Platform reply envelope, with data holding the payload.
 */
package com.hp.message.domain;

import lombok.Data;

/**
 * 平台答复，code 为 200 时成功
 */
@Data
public class ApiResp<T> {

    private int code;
    private String msg;
    private T data;

}

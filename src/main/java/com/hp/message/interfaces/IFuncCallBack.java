/*
 * Completion callback: success gets a result, and fail gets the outcome type plus a detail value.
 */
package com.hp.message.interfaces;

import com.hp.message.enums.MqMsgResultType;

public interface IFuncCallBack<T, E> {

    void success(T t);

    void fail(MqMsgResultType resultType, E e);

}

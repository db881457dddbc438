/*
 * Sends bytes to a device; the boolean form blocks and reports only whether the send succeeded.
 */
package com.hp.message.interfaces;

public interface ISdkSendMsgService {

    boolean sendMsgToEqui(String equiSno, byte[] data);

    /**
     * 异步向设备发送数据，结果交给回调
     */
    void sendMsgToEqui(String equiSno, byte[] data, IFuncCallBack<String, String> callBack);

}

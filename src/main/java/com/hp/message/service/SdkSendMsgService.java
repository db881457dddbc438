/*
 * Sends to a device by calling ApiServiceConfig.post on the sendMsgToEqui endpoint directly,
 * without the proxy. Both public methods go through send and map its outcome onto a boolean or
 * onto the callback.
 */
package com.hp.message.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hp.message.config.ApiServiceConfig;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.interfaces.IFuncCallBack;
import com.hp.message.interfaces.ISdkSendMsgService;

import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SdkSendMsgService implements ISdkSendMsgService {

    @Autowired
    private ApiServiceConfig apiServiceConfig;

    @Override
    public boolean sendMsgToEqui(String equiSno, byte[] data) {
        return this.send(equiSno, data) == MqMsgResultType.SUCCESS;
    }

    @Override
    public void sendMsgToEqui(String equiSno, byte[] data, IFuncCallBack<String, String> callBack) {
        // Runs on the common pool. If send or the callback throws, the discarded future holds the
        // exception and no further callback runs.
        CompletableFuture.runAsync(() -> {
            MqMsgResultType resultType = this.send(equiSno, data);
            if (resultType == MqMsgResultType.SUCCESS) {
                callBack.success(equiSno);
            } else {
                // Both callback paths receive equiSno as their value.
                callBack.fail(resultType, equiSno);
            }
        });
    }

    private MqMsgResultType send(String equiSno, byte[] data) {
        String resp = this.apiServiceConfig.post("sendMsgToEqui", new JSONObject().fluentPut("equiSno", equiSno).fluentPut("data", data));
        // A reply without data gives null, which counts as failure, so fail is then called with a
        // null resultType.
        return JSON.parseObject(resp).getObject("data", MqMsgResultType.class);
    }

}

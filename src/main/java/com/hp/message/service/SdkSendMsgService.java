package com.hp.message.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hp.message.config.ApiServiceConfig;
import com.hp.message.domain.ApiResp;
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
        CompletableFuture.runAsync(() -> {
            MqMsgResultType resultType = this.send(equiSno, data);
            if (resultType == MqMsgResultType.SUCCESS) {
                callBack.success(equiSno);
            } else {
                callBack.fail(resultType, equiSno);
            }
        });
    }

    private MqMsgResultType send(String equiSno, byte[] data) {
        JSONObject body = new JSONObject();
        body.put("equiSno", equiSno);
        body.put("data", data);
        ApiResp<MqMsgResultType> resp = this.apiServiceConfig.post(
                "sendMsgToEqui",
                body,
                new TypeReference<ApiResp<MqMsgResultType>>() {}.getType()
        );
        return resp.getData();
    }

}

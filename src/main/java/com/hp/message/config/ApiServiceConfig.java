package com.hp.message.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hp.message.interfaces.IApiService;

import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestClient;

@Configuration
public class ApiServiceConfig {

    private final RestClient restClient = RestClient.create();

    @Value("${hp.message.api-url}")
    private String apiUrl;

    /**
     * 以 JSON 对象 POST 到平台的 {api-url}{name}，答复按 type 解析
     */
    public <T> T post(String name, JSONObject body, Type type) {
        String resp = this.restClient.post()
                .uri(this.apiUrl + name)
                .contentType(MediaType.APPLICATION_JSON)
                .body(body.toJSONString())
                .retrieve()
                .body(String.class);
        return JSON.parseObject(resp, type);
    }

    /**
     * 每个方法以其名称调用平台，参数按参数名放入 JSON 对象
     */
    @Bean
    public IApiService apiService() {
        return (IApiService) Proxy.newProxyInstance(
                IApiService.class.getClassLoader(),
                new Class[]{IApiService.class},
                (proxy, method, args) -> {
                    JSONObject body = new JSONObject();
                    Parameter[] params = method.getParameters();
                    for (int i = 0; i < params.length; i++) {
                        body.put(params[i].getName(), args[i]);
                    }
                    return this.post(method.getName(), body, method.getGenericReturnType());
                }
        );
    }

}

/*
 * Turns every IApiService call into an HTTP POST to the configured platform URL. The proxy puts
 * the call's arguments into a JSON object keyed by parameter name, post sends it to apiUrl plus
 * the method name, and the reply text is parsed into the method's declared return type.
 */
package com.hp.message.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hp.message.interfaces.IApiService;

import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestClient;

@Configuration
public class ApiServiceConfig {

    private final RestClient restClient = RestClient.create();

    @Value("${hp.message.api-url}")
    private String apiUrl;

    public String post(String name, JSONObject body) {
        return this.restClient.post().uri(this.apiUrl + name).header("Content-Type", "application/json")
                .body(body.toJSONString()).retrieve().body(String.class);
    }

    /**
     * 按方法名调用平台，参数按参数名放入 JSON 对象
     */
    @Bean
    public IApiService apiService() {
        return (IApiService) Proxy.newProxyInstance(IApiService.class.getClassLoader(), new Class[]{IApiService.class}, (proxy, method, args) -> {
            JSONObject body = new JSONObject();
            Parameter[] params = method.getParameters();
            for (int i = 0; i < params.length; i++) {
                // Keys come from reflected parameter names. For no-argument methods args is null,
                // but the loop never reads it because params is empty.
                body.put(params[i].getName(), args[i]);
            }
            // The generic return type keeps type arguments, so a List<SlaveResult> payload is
            // bound to SlaveResult objects.
            return JSON.parseObject(this.post(method.getName(), body), method.getGenericReturnType());
        });
    }

}

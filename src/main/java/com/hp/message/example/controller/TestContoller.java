/*
 * Exposes demo HTTP endpoints under api/test that pass request values to the injected API service
 * for projects, groups, devices, templates and variables, and push raw bytes to a device through
 * the SDK send service. Each handler makes a single delegating call, and the only shared state is
 * the two injected services and the logger. The earlier handlers turn the service result into a
 * JSON string with fastjson. The later ones return ApiResp objects and leave serialization to
 * Spring's message converter.
 */
package com.hp.message.example.controller;

import com.alibaba.fastjson.JSON;
import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.DataTemplateResult;
import com.hp.message.domain.result.EquiVarResult;
import com.hp.message.domain.result.SlaveResult;
import com.hp.message.domain.result.TemplateVarResult;
import com.hp.message.enums.MqMsgResultType;
import com.hp.message.interfaces.IApiService;
import com.hp.message.interfaces.IFuncCallBack;
import com.hp.message.interfaces.ISdkSendMsgService;
import com.hp.message.utils.CharConvertUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 演示代码
 */
@RestController
@RequestMapping("api/test")
public class TestContoller {

    /**
     * Used only by the callback in pushDataToEqui to record the outcome of a send.
     */
    private static final Logger log = LoggerFactory.getLogger(TestContoller.class);

    /**
     * Injected by Spring; every project, group, device, template and variable call goes through
     * this service.
     */
    @Autowired
    private IApiService apiService;
    /**
     * Used only by pushDataToEqui to send converted bytes to a device.
     */
    @Autowired
    private ISdkSendMsgService sdkSendMsgService;

    @GetMapping("getAppProjectList")
    public String getAppProjectList() {
        // The result is serialized to a JSON string here, so the client receives plain text rather
        // than an object written by Spring's converter.
        return JSON.toJSONString(this.apiService.getAppProjectList());
    }

    /**
     * Both values are bound from request parameters of the same name, not from a JSON body, and
     * are null when the client leaves them out.
     */
    @PostMapping("addProject")
    public String addProject(
            String projectName,
            String projectDesc
    ) {
        return JSON.toJSONString(
                this.apiService.addProject(projectName, projectDesc)
        );
    }

    /**
     * projectId is a primitive int, so Spring rejects a request that omits it instead of passing
     * zero; the same holds for every int parameter below.
     */
    @PostMapping("alterProject")
    public String alterProject(
            int projectId,
            String projectName
    ) {
        return JSON.toJSONString(
                this.apiService.alterProject(projectId, projectName)
        );
    }

    /**
     * The primitive boolean also has to be present in the request, or binding fails before the
     * service is called.
     */
    @PostMapping("alterProjectTransferStatus")
    public String alterProjectTransferStatus(
            int projectId,
            boolean enableTransfer
    ) {
        return JSON.toJSONString(
                this.apiService.alterProjectTransferStatus(projectId, enableTransfer)
        );
    }

    @PostMapping("unbindProject")
    public String unbindProject(int projectId) {
        return JSON.toJSONString(
                this.apiService.unbindProject(projectId)
        );
    }

    @GetMapping("getGroupList")
    public String getGroupList(
            int projectId,
            String groupName
    ) {
        return JSON.toJSONString(
                this.apiService.getGroupList(projectId, groupName)
        );
    }

    @PostMapping("addGroup")
    public String addGroup(
            int projectId,
            String groupName,
            int groupSort,
            String groupDesc
    ) {
        return JSON.toJSONString(
                this.apiService.addGroup(projectId, groupName, groupSort, groupDesc)
        );
    }

    @PostMapping("alterGroup")
    public String alterGroup(
            int groupId,
            String groupName,
            int groupSort,
            String groupDesc
    ) {
        return JSON.toJSONString(
                this.apiService.alterGroup(
                        groupId,
                        groupName,
                        groupSort,
                        groupDesc
                )
        );
    }

    @PostMapping("removeGroupById")
    public String removeGroupById(int groupId) {
        return JSON.toJSONString(
                this.apiService.removeGroupById(groupId)
        );
    }

    /**
     * The serial number comes from a request parameter even though this lookup is mapped to POST.
     */
    @PostMapping("getEquiInfoBySno")
    public String getEquiInfoBySno(
            String equiSno
    ) {
        return JSON.toJSONString(
                this.apiService.getEquiInfoBySno(equiSno)
        );
    }

    @GetMapping("getEquiList")
    public String getEquiList(
            int projectId,
            int groupId,
            int equiWorkStatus,
            String dataHandleType
    ) {
        return JSON.toJSONString(
                this.apiService.getEquiList(projectId, groupId, equiWorkStatus, dataHandleType)
        );
    }

    @GetMapping("getEquiWorkStatusList")
    public String getEquiWorkStatusList() {
        return JSON.toJSONString(
                this.apiService.getEquiWorkStatusList()
        );
    }

    /**
     * Unlike the other handlers, this one reads a JSON request body mapped to AddEquiParam.
     */
    @PostMapping("addEqui")
    public String addEqui(
            @RequestBody AddEquiParam addEquiParam
    ) {
        return JSON.toJSONString(
                this.apiService.addEqui(addEquiParam)
        );
    }

    /**
     * The whole list from the JSON array body is passed to the service in one call, not one call
     * per device.
     */
    @PostMapping("addEquiByList")
    public String addEquiByList(
            @RequestBody List<AddEquiParam> addEquiParamList
    ) {
        return JSON.toJSONString(
                this.apiService.addEquiByList(addEquiParamList)
        );
    }

    @PostMapping("alterEquiBySno")
    public String alterEquiBySno(
            String equiSno,
            int projectId,
            int groupId,
            String equiName,
            String equiPassword
    ) {
        return JSON.toJSONString(
                this.apiService.alterEquiBySno(
                        equiSno,
                        projectId,
                        groupId,
                        equiName,
                        equiPassword
                )
        );
    }

    @PostMapping("removeEquiBySno")
    public String removeEquiBySno(
            String equiSno
    ) {
        return JSON.toJSONString(
                this.apiService.removeEquiBySno(equiSno)
        );
    }

    /**
     * equiSnos arrives as one string and is handed to the service unchanged; no splitting is done
     * here.
     */
    @PostMapping("removeEquiBySnos")
    public String removeEquiBySnos(
            String equiSnos
    ) {
        return JSON.toJSONString(
                this.apiService.removeEquiBySnos(equiSnos)
        );
    }

    /**
     * 向设备推送十六进制数据；enableCheck 为 true 时通过回调记录发送结果
     */
    @GetMapping("pushDataToEqui")
    public String pushDataToEqui(
            String equiSno,
            String hexStrData,
            @RequestParam(required = false, defaultValue = "false") Boolean enableCheck
    ) {
        // enableCheck falls back to false when the parameter is absent, so unboxing it here does
        // not meet null for a missing value.
        if (!enableCheck) {
            // The hex text is converted to bytes first, and the boolean returned by the send call
            // alone decides which response text is returned.
            boolean sendResult = sdkSendMsgService.sendMsgToEqui(equiSno, CharConvertUtil.hexStringToBytes(hexStrData));
            if (sendResult) {
                return "推送成功";
            } else {
                return "推送失败";
            }
        } else {
            // This overload reports its outcome through the callback; it returns nothing that this
            // handler uses.
            sdkSendMsgService.sendMsgToEqui(equiSno, CharConvertUtil.hexStringToBytes(hexStrData), new IFuncCallBack<String, String>() {
                @Override
                public void success(String equiSno) {
                    // Logs the serial number that the callback hands back, not the equiSno request
                    // parameter.
                    log.info("向设备{} 发送消息成功", equiSno);
                }

                @Override
                public void fail(MqMsgResultType resultType, String equiSno) {
                    // The failure type's description is logged so that the cause of a failed send
                    // can be traced.
                    log.info("向设备{} 发送消息失败 {}", equiSno, resultType.getResultDesc());
                }
            });
            // The response text is fixed in this branch and does not reflect the send outcome,
            // which appears only in the callback's log lines.
            return "推送成功";
        }
    }

    @PostMapping("alterEquiStatusById")
    public ApiResp alterEquiStatusById(
            String equiSno,
            Boolean enableStatus
    ) {
        // This handler returns the ApiResp object directly, so Spring serializes it instead of
        // fastjson.
        return apiService.alterEquiStatusById(equiSno, enableStatus);
    }

    @GetMapping("getEquiTemplateByEquiSno")
    public ApiResp<DataTemplateResult> getEquiTemplateByEquiSno(
            String equiSno
    ) {
        return apiService.getEquiTemplateByEquiSno(equiSno);
    }

    @PostMapping("getSlaveByTemplateId")
    public ApiResp<List<SlaveResult>> getSlaveByTemplateId(
            Integer templateId
    ) {
        // The boxed Integer parameter is null when omitted and is passed to the service as is.
        return apiService.getSlaveByTemplateId(templateId);
    }

    @PostMapping("getSlaveVarListBySlaveIds")
    public ApiResp<List<TemplateVarResult>> getSlaveVarListBySlaveIds(
            Integer slaveId
    ) {
        return apiService.getSlaveVarListBySlaveIds(slaveId);
    }

    @PostMapping("getEquiVarListBySlaveIds")
    public ApiResp<List<EquiVarResult>> getEquiVarListBySlaveIds(
            Integer slaveId,
            String equiSno
    ) {
        // The service takes the serial number first and the slave id second, the reverse of the
        // order of this method's parameters.
        return apiService.getEquiVarListBySlaveIds(equiSno, slaveId);
    }

}

/*
 * Lists the platform calls that ApiServiceConfig serves through a proxy, so each method name
 * becomes the URL path segment and each parameter name becomes a JSON key. Renaming either one
 * changes the request that is sent. Methods returning a raw ApiResp leave data as untyped JSON,
 * while the parameterised ones bind it to the result classes.
 */
package com.hp.message.interfaces;

import com.hp.message.domain.ApiResp;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.domain.result.DataTemplateResult;
import com.hp.message.domain.result.EquiVarResult;
import com.hp.message.domain.result.SlaveResult;
import com.hp.message.domain.result.TemplateVarResult;

import java.util.List;

public interface IApiService {

    ApiResp getAppProjectList();

    ApiResp addProject(String projectName, String projectDesc);

    ApiResp alterProject(int projectId, String projectName);

    ApiResp alterProjectTransferStatus(int projectId, boolean enableTransfer);

    ApiResp unbindProject(int projectId);

    ApiResp getGroupList(int projectId, String groupName);

    ApiResp addGroup(int projectId, String groupName, int groupSort, String groupDesc);

    ApiResp alterGroup(int groupId, String groupName, int groupSort, String groupDesc);

    ApiResp removeGroupById(int groupId);

    ApiResp getEquiInfoBySno(String equiSno);

    ApiResp getEquiList(int projectId, int groupId, int equiWorkStatus, String dataHandleType);

    ApiResp getEquiWorkStatusList();

    /**
     * The whole object goes under a single key named after the parameter; its fields are not
     * spread into the body.
     */
    ApiResp addEqui(AddEquiParam addEquiParam);

    ApiResp addEquiByList(List<AddEquiParam> addEquiParamList);

    ApiResp alterEquiBySno(String equiSno, int projectId, int groupId, String equiName, String equiPassword);

    ApiResp removeEquiBySno(String equiSno);

    /**
     * One string; the tests pass comma-separated serials such as "E1,E2".
     */
    ApiResp removeEquiBySnos(String equiSnos);

    ApiResp alterEquiStatusById(String equiSno, Boolean enableStatus);

    ApiResp<DataTemplateResult> getEquiTemplateByEquiSno(String equiSno);

    ApiResp<List<SlaveResult>> getSlaveByTemplateId(Integer templateId);

    ApiResp<List<TemplateVarResult>> getSlaveVarListBySlaveIds(Integer slaveId);

    ApiResp<List<EquiVarResult>> getEquiVarListBySlaveIds(String equiSno, Integer slaveId);

}

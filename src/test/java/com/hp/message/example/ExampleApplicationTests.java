/*
 * Drives TestContoller end to end against a Python stub platform that runs as a child process on
 * port 18090, the port the api-url property points at. One stub process serves every test. Each
 * test runs a workflow through the controller and checks the raw JSON or the typed replies,
 * including the stub's error messages for repeated deletes and unknown serials.
 */
package com.hp.message.example;

import com.alibaba.fastjson.JSON;
import com.hp.message.domain.param.AddEquiParam;
import com.hp.message.example.controller.TestContoller;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

@SpringBootTest(properties = "hp.message.api-url=http://localhost:18090/api/")
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTests {

    private static Process platform;

    @Autowired
    private TestContoller controller;

    @BeforeAll
    static void startPlatform() throws Exception {
        platform = new ProcessBuilder("python3", "stubs/platform.py", "18090").start();
        // Blocks until the stub writes its first line of output, so the tests start only after
        // that.
        platform.inputReader().readLine();
        // Stops the stub when the JVM exits, because no after-all step ends it.
        Runtime.getRuntime().addShutdownHook(new Thread(platform::destroy));
    }

    private static int id(String resp, String key) {
        // Reads an integer from the reply's data object, for example projectId from addProject.
        return JSON.parseObject(resp).getJSONObject("data").getIntValue(key);
    }

    private static AddEquiParam equi(String equiSno) {
        // Builds a parameter with templateId 2 and the given serial, using fastjson's lenient
        // syntax; every other field keeps its default of 0 or null.
        return JSON.parseObject("{templateId:2,equiSno:'" + equiSno + "'}", AddEquiParam.class);
    }

    @Test
    void projects() {
        int projectId = id(controller.addProject("P1", "d"), "projectId");
        controller.alterProject(projectId, "P2");
        controller.alterProjectTransferStatus(projectId, true);
        assertThat(controller.getAppProjectList()).contains("P2", "\"enableTransfer\":true");
        controller.unbindProject(projectId);
        // Unbinding the same project a second time must return the not-found message.
        assertThat(controller.unbindProject(projectId)).contains("项目不存在");
    }

    @Test
    void groups() {
        int projectId = id(controller.addProject("G", "d"), "projectId");
        int groupId = id(controller.addGroup(projectId, "G-a", 1, "d"), "groupId");
        controller.alterGroup(groupId, "G-b", 2, "d");
        assertThat(controller.getGroupList(projectId, "G-")).contains("G-b");
        controller.removeGroupById(groupId);
        assertThat(controller.removeGroupById(groupId)).contains("分组不存在");
    }

    @Test
    void equipment() {
        controller.addEquiByList(List.of(equi("E1"), equi("E2")));
        // E1 was already added by addEquiByList, so adding it again is rejected.
        assertThat(controller.addEqui(equi("E1"))).contains("设备已存在");
        controller.alterEquiBySno("E2", 6, 0, "e2", "pw");
        controller.alterEquiStatusById("E2", false);
        assertThat(controller.getEquiList(6, 0, 2, "")).contains("\"equiName\":\"e2\"");
        controller.removeEquiBySno("E1");
        // E1 was removed just above, so only E2 is deleted and data reports 1.
        assertThat(controller.removeEquiBySnos("E1,E2")).contains("\"data\":1");
    }

    @Test
    void templates() {
        controller.addEqui(equi("T1"));
        // The typed return makes getData a DataTemplateResult here.
        int templateId = controller.getEquiTemplateByEquiSno("T1").getData().getTemplateId();
        int slaveId = controller.getSlaveByTemplateId(templateId).getData().get(0).getSlaveId();
        assertThat(controller.getSlaveVarListBySlaveIds(slaveId).getData()).isNotEmpty();
        // The controller takes slaveId first, the reverse of the IApiService order.
        assertThat(controller.getEquiVarListBySlaveIds(slaveId, "T1").getData().get(0).getEquiSno()).isEqualTo("T1");
        assertThat(controller.getEquiTemplateByEquiSno("T9").getMsg()).isEqualTo("设备不存在");
    }

    @Test
    void pushDataToEqui(CapturedOutput output) throws Exception {
        controller.addEqui(equi("D1"));
        assertThat(controller.pushDataToEqui("D1", "0a0BFF", false)).isEqualTo("推送成功");
        // The stub echoes each delivered send on its stdout, where "0a0BFF" appears as upper-case
        // hex.
        assertThat(platform.inputReader().readLine()).isEqualTo("D1 <- 0A0BFF");
        // D9 was never added, so the blocking send reports failure.
        assertThat(controller.pushDataToEqui("D9", "00", false)).isEqualTo("推送失败");
        controller.pushDataToEqui("D1", "00", true);
        controller.pushDataToEqui("D9", "00", true);
        // Async callbacks finish on another thread, so the captured output is polled until both
        // log lines appear.
        await().untilAsserted(() -> assertThat(output).contains("D1 发送消息成功", "D9 发送消息失败 设备不存在"));
    }

}

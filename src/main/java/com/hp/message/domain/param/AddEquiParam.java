/*
 * Device-adding request, sent nested under the name of the caller's parameter.
 */
package com.hp.message.domain.param;

import lombok.Data;

@Data
public class AddEquiParam {

    private String equiSno;
    private String equiName;
    private String equiPassword;
    private int projectId;
    private int groupId;
    private int templateId;
    private String dataHandleType;

}

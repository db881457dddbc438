/*
 * List item from getSlaveVarListBySlaveIds: a variable's id and name.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class TemplateVarResult {

    private Integer varId;
    private String varName;

}

/*
 * List item from getSlaveByTemplateId; slaveId feeds the variable lookups.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class SlaveResult {

    private Integer slaveId;
    private String slaveName;

}

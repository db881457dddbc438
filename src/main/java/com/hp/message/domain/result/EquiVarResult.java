/*
 * List item from getEquiVarListBySlaveIds, linking a variable to equiSno.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class EquiVarResult {

    private String equiSno;
    private Integer varId;
    private String varName;

}

/*
 * Payload of getEquiTemplateByEquiSno: a template id and its name.
 */
package com.hp.message.domain.result;

import lombok.Data;

@Data
public class DataTemplateResult {

    private Integer templateId;
    private String templateName;

}

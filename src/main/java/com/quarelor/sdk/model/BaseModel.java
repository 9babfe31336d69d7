/*
 * Serializable base that gives model subclasses a settable label.
 */
package com.quarelor.sdk.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    protected String label;

    public void setLabel(String label) {
        this.label = label;
    }

}

/*
 * Id and name pair with no setters. It is Serializable so that it can sit inside the Serializable
 * OA list beans that hold lists of it.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;

/**
 * OA 审批流程的一个结点：申请人或一位审批人
 */
public class Leader implements Serializable {
    private String id;
    private String name;

    public Leader(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

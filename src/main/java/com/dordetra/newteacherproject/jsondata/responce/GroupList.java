/*
 * Reply holding an error message and a list of InfoGroup entries; the class only reads its fields
 * and never writes them.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import com.dordetra.newteacherproject.modle.InfoGroup;

import java.util.List;

/**
 * 我所在的群
 */
public class GroupList {
    private String errormsg;
    private List<InfoGroup> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<InfoGroup> getData() {
        return data;
    }
}

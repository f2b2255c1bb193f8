/*
 * Holds the approval flow shown before an OA application: one DataBean per node, each listing the
 * approvers who may be chosen. The whole tree is Serializable so it can be serialized as one
 * object.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.io.Serializable;
import java.util.List;

/**
 * OA 申请前的审批流程：每个结点一组可选的审批人
 */
public class ExpensePerson implements Serializable {
    private String errormsg;
    private List<DataBean> data;

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only setter here, so code can replace the node list after parsing.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The first one is the default approver of the node.
         */
        private List<OacheakerListBean> oacheaker_list;

        public List<OacheakerListBean> getOacheaker_list() {
            return oacheaker_list;
        }

        public static class OacheakerListBean implements Serializable {
            /**
             * The approver's id is what goes into the comma-separated approver ids of an OA
             * application.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

/*
 * Holds a list of schoolid/accepttype pairs, shaped like the sample JSON in the comment below: an
 * array of objects under the key schoolid_accepttype.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

public class PostTest {

    /**
     * schoolid_accepttype : [{"schoolid":"6ug1nDjCuP4","accepttype":"2"},{"schoolid":"6ug1nDjCuP3","accepttype":"2"}]
     */

    private List<SchoolidAccepttypeBean> schoolid_accepttype;

    public List<SchoolidAccepttypeBean> getSchoolid_accepttype() {
        return schoolid_accepttype;
    }

    public void setSchoolid_accepttype(List<SchoolidAccepttypeBean> schoolid_accepttype) {
        this.schoolid_accepttype = schoolid_accepttype;
    }

    /**
     * One array element: a schoolid and accepttype, both kept as Strings, the same pair that
     * Sendee carries.
     */
    public static class SchoolidAccepttypeBean {
        /**
         * schoolid : 6ug1nDjCuP4
         * accepttype : 2
         */
        private String schoolid;

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getAccepttype() {
            return accepttype;
        }

        public void setAccepttype(String accepttype) {
            this.accepttype = accepttype;
        }

        /**
         * Declared after its accessors; field position has no effect on access or on the pair it
         * belongs to.
         */
        private String accepttype;

    }
}

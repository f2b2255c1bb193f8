/*
 * Value object pairing a schoolid with an accepttype, with equals and hashCode both built from the
 * two fields so equal pairs match in hash-based collections.
 */
package com.dordetra.newteacherproject.jsondata.responce;

public class Sendee {

    private String schoolid;
    private String accepttype;

    public Sendee(String schoolid, String accepttype) {
        this.schoolid = schoolid;
        this.accepttype = accepttype;
    }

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

    @Override
    public boolean equals(Object obj) {
        boolean isequal = false;
        if (obj == null) {
            return false;
        }
        // instanceof also accepts subclasses of Sendee; any other type compares unequal.
        if (obj instanceof Sendee) {

            Sendee other = (Sendee) obj;
            // The other object's two fields must be non-null or this throws NullPointerException;
            // a null field on this side simply compares unequal.
            if (other.schoolid.equals(this.schoolid) && other.accepttype.equals(this.accepttype)) {
                isequal = true;
            }
        }
         return isequal;
    }

    @Override
    public int hashCode() {
        // consistent with equals: built from schoolid and accepttype
        int result = schoolid != null ? schoolid.hashCode() : 0;
        // Null fields count as 0, so ("a", null) hashes to 31 * "a".hashCode().
        result = 31 * result + (accepttype != null ? accepttype.hashCode() : 0);
        return result;
    }
}

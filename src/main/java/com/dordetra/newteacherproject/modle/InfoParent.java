/*
 * Serializable data holder for one parent-student link: the parent's own details, the class and
 * student the row ties them to, and a key combining the two ids. The key is not computed here; the
 * constructor and setKey store whatever they are given. A caller that changes studentid or id must
 * also rebuild key to keep them in step.
 */
package com.dordetra.newteacherproject.modle;

import java.io.Serializable;

/**
 * 家长实体：通讯录中某个学生的一位家长。同一家长关联多个学生时，每个学生各存一条
 */
public class InfoParent implements Serializable {
    /**
     * Row key, student id and parent id joined by "_", e.g. "12_7"; set by the app.
     */
    private String key;
    /**
     * The parent id alone does not tell rows apart, since the same parent appears once per linked
     * student; key does that.
     */
    private String id;           // 家长id
    private String name;
    private String phone;
    private String sex;
    private String logo;
    private String relationship; // 与学生的关系
    /**
     * Class, id and name of the student this row links the parent to; set by the app.
     */
    private String classid;
    private String studentid;
    private String studentName;

    /**
     * Arguments follow field order, key first and studentName last. Nothing checks that key
     * matches studentid and id, e.g. key "12_7" with studentid "13" is accepted.
     */
    public InfoParent(String key, String id, String name, String phone, String sex, String logo, String relationship, String classid, String studentid, String studentName) {
        this.key = key;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.logo = logo;
        this.relationship = relationship;
        this.classid = classid;
        this.studentid = studentid;
        this.studentName = studentName;
    }

    /**
     * Leaves every field null, key included, until set.
     */
    public InfoParent() {
    }
    public String getKey() {
        return key;
    }

    /**
     * Stores the value as given, with no check that it equals studentid + "_" + id.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}

package com.dordetra.newteacherproject.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 学生实体：通讯录中某个班级的一名学生
 */
public class InfoStudent implements Serializable {
    private String id;       // 学生id
    private String name;
    private String logo;
    private String birth;    // 生日
    /**
     * Class of the student; set by the app from the class the student was listed under.
     */
    private String classid;
    /**
     * Parents as sent by the server; not stored with the student (InfoParent keeps them).
     */
    private List<InfoParent> parent_arr;
    /**
     * Whether the student is ticked in a choose list; not stored.
     */
    private boolean select;

    public InfoStudent(String id, String name, String logo, String birth, String classid) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.birth = birth;
        this.classid = classid;
    }

    public InfoStudent() {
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public List<InfoParent> getParent_arr() {
        return parent_arr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

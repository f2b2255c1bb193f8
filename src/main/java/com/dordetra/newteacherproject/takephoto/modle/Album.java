package com.dordetra.newteacherproject.takephoto.modle;

/**
 * One photo album of MediaStore: its bucket name and the path of the image used as its cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}

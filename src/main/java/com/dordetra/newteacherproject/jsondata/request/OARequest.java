/*
 * Carries one OA application being filled in: its type, title, text, amount, pictures, voice clip,
 * approvers and time span. It implements Serializable so the whole object can be written out as
 * one unit. It has plain getters and setters only, and nothing is validated or derived. Keeping
 * pic_str in step with images, or sound with localSound, is therefore the caller's job. images
 * starts as an empty ArrayList, while tImages, sound and the times start as null or 0.
 */
package com.dordetra.newteacherproject.jsondata.request;

import com.dordetra.newteacherproject.takephoto.modle.TImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写中的报销、请假或补签申请，在各步页面之间传递
 */
public class OARequest implements Serializable {
    /**
     * An OAType code.
     */
    private String type;
    /**
     * Title of the screens.
     */
    private String uiTile;
    /**
     * Title, content and money are free text. Money in particular is not checked to be a number.
     */
    private String title;
    private String content;
    private String money;
    /**
     * Comma-separated paths of the uploaded pictures.
     */
    private String pic_str;
    /**
     * The same paths as a list; empty until a picture is uploaded.
     */
    private List<String> images = new ArrayList<>();
    /**
     * The picked pictures on this device.
     */
    private List<TImage> tImages;
    /**
     * Path of the uploaded voice file.
     */
    private String sound;
    /**
     * The recorded voice file on this device.
     */
    private String localSound;
    /**
     * Ids of the chosen approvers, comma-separated.
     */
    private String allcheakerteacherid;
    /**
     * Milliseconds.
     */
    private long start_time;
    /**
     * Uses the same unit as start_time. Nothing here checks that it is later than start_time, and
     * 0 means unset.
     */
    private long end_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUiTile() {
        return uiTile;
    }

    public void setUiTile(String uiTile) {
        this.uiTile = uiTile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPic_str() {
        return pic_str;
    }

    public void setPic_str(String pic_str) {
        this.pic_str = pic_str;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<TImage> gettImages() {
        return tImages;
    }

    public void settImages(List<TImage> tImages) {
        this.tImages = tImages;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getLocalSound() {
        return localSound;
    }

    public void setLocalSound(String localSound) {
        this.localSound = localSound;
    }

    public String getAllcheakerteacherid() {
        return allcheakerteacherid;
    }

    public void setAllcheakerteacherid(String allcheakerteacherid) {
        this.allcheakerteacherid = allcheakerteacherid;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}

package com.dordetra.newteacherproject.takephoto.modle;

import java.io.Serializable;

/**
 * An image on its way to upload: the original file, the compressed copy once there is one, where
 * it came from, and the url the server keeps it under once its upload came back.
 */
public class TImage implements Serializable {

    private String originalPath;
    private String compressPath;
    private FromType fromType;
    private boolean compressed;
    private String url;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum FromType {
        CAMERA, OTHER
    }
}

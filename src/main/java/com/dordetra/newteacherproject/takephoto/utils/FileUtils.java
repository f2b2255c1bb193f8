package com.dordetra.newteacherproject.takephoto.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for taking photos.
 */
public class FileUtils {

    /**
     * Creates the empty file at imagePath, with its folders, for the camera to write into. Returns
     * it, or null when it could not be created.
     */
    public static File createImageFile(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        File file = new File(imagePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}

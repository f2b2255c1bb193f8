/*
 * Lazily creates one GsonUtils on the first getInstance call; its single Gson, built with default
 * settings, turns any object into JSON text.
 */
package com.dordetra.newteacherproject.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning objects into JSON.
 */
public class GsonUtils {

    private static GsonUtils instance;
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static synchronized GsonUtils getInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public String classToJson(Object object) {
        return gson.toJson(object);
    }
}

package com.dordetra.newteacherproject.utils;

import java.util.Random;

/**
 * Random codes.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A string of length random decimal digits, e.g. "0427" for 4.
     */
    public static String generateNum(int length) {
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }
}

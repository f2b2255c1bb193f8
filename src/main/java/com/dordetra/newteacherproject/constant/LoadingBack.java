/*
 * Enum with a single constant, TRAN.
 */
package com.dordetra.newteacherproject.constant;

public enum LoadingBack {
    TRAN
}

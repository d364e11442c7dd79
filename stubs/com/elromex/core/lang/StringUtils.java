/*
 * Stand-in for the com.elromex.core library (not served by any registry here): only what
 * FileDataHandler calls.
 */
package com.elromex.core.lang;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Stand-in for the com.elromex.core library (not served by any registry here): only what
 * FileDataHandler calls.
 */
package com.elromex.core.lang;

public class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}

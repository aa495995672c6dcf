/*
 * True for null or a zero-length string; whitespace counts as content.
 */
package com.nf.util;

public class NFString {
    public static boolean IsNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

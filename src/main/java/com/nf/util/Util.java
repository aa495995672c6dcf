/*
 * Takes no sign, decimal point or length limit, so "-1" and "1.5" fail while a digit run too long
 * for any int still passes.
 */
package com.nf.util;

public class Util {
    /**
     * Non-empty and all ASCII digits.
     */
    public static boolean isNumeric(String value) {
        if (NFString.IsNullOrEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}

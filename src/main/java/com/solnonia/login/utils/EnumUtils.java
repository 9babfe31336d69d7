/*
 * Finds the first constant of an enum type whose toString text equals the given string, ignoring
 * case.
 */
package com.solnonia.login.utils;

public class EnumUtils {

    public static <T extends Enum<T>> T getEnumByValue(Class<T> e, String val) {
        for (T enumVal : e.getEnumConstants()) {
            if(enumVal.toString() == null && val == null){
                return  enumVal;
            }
            if (enumVal.toString().equalsIgnoreCase(val)) {
                return enumVal;
            }
        }

        // Reached when no constant's text matches val.
        return null;
    }
}

/*
 * Orders version names such as 1.0.10 and 1.0.9 by comparing each dotted part as an integer.
 */
package com.lanrenia.sdk.market.util;

public class VersionUtils {
    /**
     * Compares dotted versions part by part as numbers; above 0 when a is newer than b.
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // A missing part counts as 0, so 1.0 equals 1.0.0; a part that is not a number throws
            // NumberFormatException.
            int numA = i < partsA.length ? Integer.parseInt(partsA[i].trim()) : 0;
            int numB = i < partsB.length ? Integer.parseInt(partsB[i].trim()) : 0;
            if (numA != numB) {
                return Integer.compare(numA, numB);
            }
        }
        return 0;
    }
}

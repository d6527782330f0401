/*
 * Turns a string into one of equal length by XOR-ing each character with one of two constant keys,
 * chosen by its distance from the end.
 */
package com.lanmeren.dcim.utils;

public class StrUtils {

    private static final int STEP = 2;
    private static final char KEY_CHAR = 'I';
    private static final int KEY_A = 'A';
    private static final int SHIFT_A = 4;
    private static final int MASK_A = 0x40;
    private static final int KEY_B = 'I';
    private static final int SHIFT_B = 4;
    private static final int KEY_C = 'A';

    // Walks the string from the end, XOR-ing characters alternately with KEY_A and KEY_B in place
    public static String getString (String s) {
        int l = s.length();
        char[] dst = new char[l];
        // The last character always uses KEY_A and the one before it KEY_B; an empty string gives
        // an empty result, and null input throws NullPointerException.
        int si = l - 1;
        while(si >= 0) {
            dst[si] = (char)(s.charAt(si) ^ KEY_A);
            si--;
            if(si < 0) {
                break;
            }
            dst[si] = (char)(s.charAt(si) ^ KEY_B);
            si--;
        }
        return new String(dst);
    }
}

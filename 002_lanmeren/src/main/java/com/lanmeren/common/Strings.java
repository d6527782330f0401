package com.lanmeren.common;

/**
 * Utils for String processing.
 */
public class Strings
{
    /**
     * Replace the first match of old string with target string
     * 
     * @param src
     *            The source string.
     * @param pattern
     *            The string pattern to be replaced.
     * @param target
     *            The target string to replace.
     * @param fromIndex
     *            The index to start search.
     * @return The index right after the inserted target, or a negative value if not found.
     */
    public static int replace(Ref<String> src, String pattern, String target, int fromIndex)
    {

        // Example: "aXb", pattern "X", target "YY" gives "aYYb" and returns 3, so a loop
        // restarting there skips the inserted text.
        int index = src.value.indexOf(pattern, fromIndex);
        if (index < 0) {
            // Negative means no match; src is left unchanged.
            return index;
        }
        src.value = src.value.substring(0, index) + target + src.value.substring(index + pattern.length());
        return index + target.length();
    }

}

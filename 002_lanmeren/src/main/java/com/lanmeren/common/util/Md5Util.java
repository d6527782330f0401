/*
 * Returns the lowercase hex MD5 of the string's default-charset bytes, or null after printing any
 * exception.
 */
package com.lanmeren.common.util;

import java.security.MessageDigest;

public abstract class Md5Util
{
    public static String md5(String src)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] mdbytes = md.digest();
            StringBuffer ret = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 and then dropping the first digit pads each byte to two digits:
                // 0x0a gives 10a, then 0a.
                ret.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return ret.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

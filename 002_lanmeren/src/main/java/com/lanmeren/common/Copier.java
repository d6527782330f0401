/*
 * Makes deep copies of an object graph by a full write-then-read round trip, either through Java
 * serialization or through the JavaBeans XML encoder and decoder.
 */
package com.lanmeren.common;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Copier
{

    /**
     * Every object reached from obj must be Serializable, else writeObject throws
     * NotSerializableException, which is an IOException.
     */
    public static <T> T copyInstance(T obj) throws IOException, ClassNotFoundException
    {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ObjectOutputStream outStream = new ObjectOutputStream(outBytes);

        outStream.writeObject(obj);
        outStream.close();
        ByteArrayInputStream inBytes = new ByteArrayInputStream(outBytes.toByteArray());
        ObjectInputStream inStream = new ObjectInputStream(inBytes);
        T copied = (T) inStream.readObject();
        inStream.close();
        return copied;
    }

    /**
     * Only state the XML encoder can express, such as bean properties, survives the copy.
     */
    public static <T> T cloneBean(T obj)
    {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(outBytes));
        e.writeObject(obj);
        // Closing flushes the buffered stream, so the byte array is complete before decoding
        // starts.
        e.close();
        ByteArrayInputStream inBytes = new ByteArrayInputStream(outBytes.toByteArray());
        XMLDecoder d = new XMLDecoder(new BufferedInputStream(inBytes));
        T ret = (T) d.readObject();
        d.close();
        return ret;
    }

}

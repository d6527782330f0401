/*
 * Renders a map as one XML record element with a field child per entry, the key in a name
 * attribute and the value as text; main prints a sample map. Entries follow the map's iteration
 * order.
 */
package com.lanmeren.common.util;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * XML utility.
 * 
 */
public class XmlUtil
{
    /**
     * Convert a Map into XML String.
     * 
     * @param map
     * @return
     * @throws XMLStreamException
     */
    public static String toXmlString(Map<String, Object> map) throws XMLStreamException
    {

        XMLOutputFactory output = XMLOutputFactory.newInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        StringWriter out = new StringWriter();
        // The document is never started, so no XML declaration is written and the result begins
        // with the record tag.
        XMLStreamWriter writer = output.createXMLStreamWriter(out);
        writer.writeStartElement("record");
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            writer.writeStartElement("field");
            writer.writeAttribute("name", entry.getKey());
            Object value = entry.getValue();
            String valStr = null;
            // Null becomes the literal marker text, a Date uses the millisecond pattern above, and
            // anything else uses toString.
            if (value == null) {
                valStr = "**Null**";
            } else if (value instanceof Date) {
                valStr = sdf.format((Date) value);
            } else {
                valStr = value.toString();
            }
            writer.writeCharacters(valStr);
            writer.writeEndElement();
        }

        writer.writeEndElement();
        // Flushing pushes pending output into the StringWriter before it is read.
        writer.flush();
        return out.toString();
    }

    public static void main(String[] argv) throws XMLStreamException
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("abc", new Date());
        map.put("xzy", 123);
        map.put("nil", null);
        String xml = toXmlString(map);
        System.out.println(xml);

    }

}

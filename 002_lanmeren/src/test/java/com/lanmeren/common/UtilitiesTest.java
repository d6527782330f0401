/*
 * Unit tests for string replacement, indexed iteration, case-insensitive lookup, deep copying, MD5
 * hashing and XML output from the common utilities.
 */
package com.lanmeren.common;

import com.lanmeren.common.util.Md5Util;
import com.lanmeren.common.util.XmlUtil;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class UtilitiesTest {

    @Test
    void stringsReplaceWalksThroughMatches() {
        Ref<String> src = new Ref<>("aXbXc");
        // The first X is at index 1 and becomes two characters, so the next search starts at 3;
        // the second replacement, at index 4, returns 6.
        int at = Strings.replace(src, "X", "YY", 0);
        assertEquals(3, at);
        assertEquals(6, Strings.replace(src, "X", "YY", at));
        assertEquals("aYYbYYc", src.value);
        assertTrue(Strings.replace(src, "X", "YY", 6) < 0);
    }

    @Test
    void indexedIteratorGoesForwardAndBack() {
        IndexedIterator<String> it = new IndexedIterator<>(List.of("a", "b", "c", "d").iterator(), 2);
        assertEquals("c", it.getValue(2));
        assertEquals("a", it.getValue(0));
        assertEquals("b", it.getValue(1));
        // After index 3 has been read, the test expects index 0 to be out of reach and getValue to
        // throw.
        it.getValue(3);
        assertThrows(RuntimeException.class, () -> it.getValue(0));
    }

    @Test
    void caseInsensitivePairKeepsNameAndValue() {
        CaseInsensitivePair<Integer> pair = new CaseInsensitivePair<>(Map.of("Abc", 1));
        assertEquals("Abc", pair.getName("ABC"));
        assertEquals(1, pair.getValue("abc"));
        assertNull(pair.getValue("x"));
    }

    @Test
    void copierMakesDeepCopies() throws Exception {
        ArrayList<NameValue> list = new ArrayList<>(List.of(new NameValue("n", "v")));
        ArrayList<NameValue> copy = Copier.copyInstance(list);
        // The copy holds a different element instance, so elements are copied and not only the
        // list.
        assertNotSame(list.get(0), copy.get(0));
        assertEquals("n:v", copy.get(0).toString());
        NameValue bean = Copier.cloneBean(new NameValue("n", "v"));
        assertEquals("n", bean.name);
    }

    @Test
    void md5AndXml() throws Exception {
        // The standard MD5 of "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // A LinkedHashMap keeps a before b, so the expected XML has a fixed field order; angle
        // brackets are escaped and null becomes the **Null** marker.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", "<1>");
        map.put("b", null);
        assertEquals("<record><field name=\"a\">&lt;1&gt;</field><field name=\"b\">**Null**</field></record>",
                XmlUtil.toXmlString(map));
    }
}

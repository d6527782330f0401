/*
 * Checks three dcim helpers in plain unit tests, with no Spring context. They cover the static
 * callback registry keyed by class and key, CodeKey equality and hashing as a map key with null
 * and empty parts, and StrUtils.getString undoing itself.
 */
package com.lanmeren.dcim;

import com.lanmeren.dcim.utils.CallbackUtils;
import com.lanmeren.dcim.utils.StrUtils;
import com.lanmeren.dcim.vo.CodeKey;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DcimUtilsTest {

    @Test
    void callbacksRunForTheExactClassAndKey() {
        List<String> seen = new ArrayList<>();
        // The callback gets either one object or a collection, and records "one" or "many" plus
        // the size.
        CallbackUtils.addCallback(StringBuilder.class, "save", (o, c) -> seen.add(o != null ? "one" : "many" + c.size()));
        CallbackUtils.call(new StringBuilder(), null, "save");
        CallbackUtils.call(null, List.of(new StringBuilder(), new StringBuilder()), "save");
        // A key with no registered callback runs nothing.
        CallbackUtils.call(new StringBuilder(), null, "delete");
        // An empty list does not fire the callback, so only two entries are recorded.
        CallbackUtils.call(null, List.of(), "save");
        assertEquals(List.of("one", "many2"), seen);
    }

    @Test
    void codeKeyWorksAsMapKey() {
        Map<CodeKey, Integer> map = new HashMap<>();
        map.put(new CodeKey("d1", "o1"), 1);
        map.put(new CodeKey("d1", null), 2);
        map.put(new CodeKey(null, "o1"), 3);
        assertEquals(1, map.get(new CodeKey("d1", "o1")));
        assertEquals(2, map.get(new CodeKey("d1", null)));
        assertEquals(3, map.get(new CodeKey(null, "o1")));
        assertNull(map.get(new CodeKey("d1", "o2")));
        // An empty string and null count as equal parts, so ("", null) equals (null, "").
        CodeKey empty = new CodeKey("", null);
        assertEquals(empty, empty);
        assertEquals(empty, new CodeKey(null, ""));
        assertEquals(new CodeKey(null, ""), empty);
        // ("", "o1") finds the entry stored under (null, "o1"), so the hash codes must agree as
        // well as equals.
        assertEquals(3, map.get(new CodeKey("", "o1")));
    }

    @Test
    void strUtilsIsItsOwnInverse() {
        String s = "hello world";
        assertNotEquals(s, StrUtils.getString(s));
        assertEquals(s, StrUtils.getString(StrUtils.getString(s)));
        // Pins the single-character result: "z" maps to the character 'z' XOR 'A'.
        assertEquals(String.valueOf((char) ('z' ^ 'A')), StrUtils.getString("z"));
    }
}

/*
 * Checks JSON round trips and DTO conversion. A Result with a page, a data list and a data map
 * must survive serialization and parsing. The JSON helpers must read nested objects, lists and
 * dates written as yyyy-MM-dd HH:mm:ss. QueryParams and OperParams must parse from request-like
 * bodies and match what their builders produce.
 */
package com.lanmeren.common;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.ParamsGroup;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.json.JSON;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.common.utils.JsonUtils;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JsonAndDtoTest {

    /**
     * A minimal BaseEntity subclass with one extra property, used as the conversion target.
     */
    public static class Item extends BaseEntity<Long> {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    void resultAndPageSurviveJsonRoundTrip() {
        Result result = Result.success();
        result.setDataList(List.of(Map.of("id", 1, "name", "a")));
        // The assertions below read 2 back as pageNo and 11 as count.
        result.setPage(new Page(2, 5, 11, List.of("x")));
        result.putDataMapItem("k", "v");

        Result back = JSON.parse(JSON.toJSONString(result), Result.class);
        assertEquals("200", back.getCode());
        assertEquals("v", back.getDataMap().get("k"));
        assertEquals(11, back.getPage().getCount());
        assertEquals(2, back.getPage().getPageNo());
        // getEntitys converts the map in the data list into an Item, turning the int id 1 into
        // Long 1.
        Item item = back.getEntitys(Item.class).get(0);
        assertEquals(1L, item.getId());
        assertEquals("a", item.getName());
        // success carries code "200" and error carries "500".
        assertEquals("500", Result.error("bad").getCode());
    }

    @Test
    void jsonHelpersConvertObjectsListsAndDates() {
        JSONObject object = JSON.parseObject("{\"a\":{\"b\":1},\"list\":[{\"id\":3,\"createDate\":\"2024-01-02 03:04:05\"}]}");
        assertEquals(1, object.getJSONObject("a").get("b"));
        // The list under "list" is wrapped in a JSONArray so toJavaList can convert its maps into
        // Items.
        JSONArray array = new JSONArray((List) object.get("list"));
        Item item = array.toJavaList(Item.class).get(0);
        assertEquals(3L, item.getId());
        // The regex pulls createDate out of the serialized Item, showing the date is written back
        // in the same pattern it was parsed from.
        assertEquals("2024-01-02 03:04:05", JSON.toJSONString(item).replaceAll(".*\"createDate\":\"([^\"]+)\".*", "$1"));
        Item converted = JsonUtils.convertValue(Map.of("createDate", "2024-01-02 03:04:05", "name", "n"), Item.class);
        // Map conversion through JsonUtils must yield the same Date as parsing the JSON text.
        assertEquals(item.getCreateDate(), converted.getCreateDate());
        // With ignoreError false an unknown key throws. With true it is skipped and the Item's
        // name stays null.
        assertThrows(IllegalArgumentException.class,
            () -> JsonUtils.convertValue(Map.of("unknown", 1), Item.class, false));
        assertNull(JsonUtils.convertValue(Map.of("unknown", 1), Item.class, true).getName());
    }

    @Test
    void queryAndOperParamsReadFromJsonBody() {
        QueryParams query = JSON.parse("{\"params\":{\"logic\":\"OR\",\"params\":[{\"name\":\"name\",\"value\":\"a\",\"qt\":\"LIKE\"}]},"
            + "\"findByPage\":true,\"page\":{\"pageNo\":2,\"pageSize\":3}}", QueryParams.class);
        // A params object carrying logic and a nested params array parses into a ParamsGroup.
        assertTrue(query.getUsefulParam().isGroup());
        assertEquals("OR", ((ParamsGroup) query.getUsefulParam()).getLogic());
        assertEquals(3, query.getPage().getPageSize());
        // The same page given before findByPage must still parse, so key order in the body does
        // not matter.
        QueryParams pageFirst = JSON.parse("{\"page\":{\"pageNo\":2,\"pageSize\":3},\"findByPage\":true}", QueryParams.class);
        assertEquals(3, pageFirst.getPage().getPageSize());

        // A single Param given to the builder becomes the useful param, and its enum query type
        // reads back as the string "IN".
        QueryParams built = QueryParams.builder().param(Param.builder().name("n").qt(QueryTypeEnums.IN).value(List.of(1)).build()).build();
        assertEquals("IN", ((Param) built.getUsefulParam()).getQt());

        // userInfo is applied to the entities: the entityMap entity gets it as createBy, the
        // listed item with id 5 as updateBy, and the one without id as createBy.
        OperParams<Long> oper = JSON.parse("{\"userInfo\":\"bob\",\"entityMap\":{\"name\":\"x\"},"
            + "\"entityList\":[{\"id\":5,\"name\":\"y\"},{\"name\":\"z\"}],\"ids\":[1,2]}", OperParams.class);
        Item one = oper.getEntity(Item.class);
        assertEquals("x", one.getName());
        assertEquals("bob", one.getCreateBy());
        List<Item> many = oper.getEntitys(Item.class);
        assertEquals("bob", many.get(0).getUpdateBy());
        assertEquals("bob", many.get(1).getCreateBy());
        assertEquals(2, oper.getIds().size());
        // A single id given to the builder is exposed as a one-element ids list.
        assertEquals(7L, OperParams.<Long>builder().id(7L).build().getIds().get(0));
        assertNotNull(new Date());
    }
}

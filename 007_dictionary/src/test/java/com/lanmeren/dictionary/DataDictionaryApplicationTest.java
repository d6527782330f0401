/*
 * Runs the dictionary application on a fixed Dubbo port 20881 and exercises it two ways: through
 * REST with MockMvc and through Dubbo references injected into the test. Both tests truncate
 * data_dict first and check rows straight through JdbcTemplate. Behavior covered: parent paths,
 * renames reaching children, rejected orphans, all-or-nothing batches, paging, error codes, and
 * the mock fallback of an unreachable provider.
 */
package com.lanmeren.dictionary;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.dict.DataDictDubboService;
import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** The dictionary program over REST, and a Dubbo consumer in the same process with direct urls. */
@SpringBootTest(properties = "dubbo.protocol.port=20881")
@AutoConfigureMockMvc
class DataDictionaryApplicationTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Direct url to the provider in this same process; check=false keeps injection from failing
     * before the provider is exported.
     */
    @DubboReference(url = "dubbo://127.0.0.1:20881", check = false)
    DataDictDubboService remote;

    /**
     * Points at port 1, where nothing listens. mock="true" turns the failed call into a fallback
     * result after at most 500 ms, and group "down" keeps it apart from the working reference.
     */
    @DubboReference(url = "dubbo://127.0.0.1:1", check = false, mock = "true", timeout = 500, group = "down")
    DataDictDubboService down;

    private ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * queryForMap expects exactly one row and throws otherwise, so each call also asserts that the
     * value is unique.
     */
    private Map<String, Object> row(String value) {
        return jdbc.queryForMap("SELECT * FROM data_dict WHERE value = ?", value);
    }

    @Test
    void restSaveQueryDelete() throws Exception {
        jdbc.execute("TRUNCATE data_dict");
        // Parent id 0 marks a root entry.
        call("/dataDict/save", "{\"entityMap\":{\"value\":\"color\",\"type\":\"1\",\"parent\":{\"id\":0}}}").andExpect(jsonPath("$.code").value("200"));
        Object colorId = row("color").get("id");
        call("/dataDict/save", "{\"entityMap\":{\"value\":\"red\",\"type\":\"1\",\"parent\":{\"id\":" + colorId + "}}}");
        // A child's parent_ids is the parent's parent_ids plus the parent id and a comma: color
        // has "0,", so red gets "0," + colorId + ",".
        assertEquals("0," + colorId + ",", row("red").get("parent_ids"));

        // Renaming the parent to "colour" must also rewrite the child's parent_value column.
        call("/dataDict/save", "{\"entityMap\":{\"id\":" + colorId + ",\"version\":1,\"value\":\"colour\",\"type\":\"1\",\"parent\":{\"id\":0}}}");
        assertEquals("colour", row("red").get("parent_value"));
        // An entry without a parent is refused with the fixed message, and no row is stored.
        call("/dataDict/save", "{\"entityMap\":{\"value\":\"orphan\"}}").andExpect(jsonPath("$.message").value("未获取到父级字典"));

        call("/dataDict/query", "{\"param\":{\"name\":\"parent.id\",\"value\":" + colorId + "}}")
            .andExpect(jsonPath("$.dataList[0].value").value("red")).andExpect(jsonPath("$.dataList[0].parent.id").value(colorId));
        // Count 2 covers colour and red; the refused orphan was never stored.
        call("/dataDict/query", "{\"findByPage\":true,\"page\":{\"pageNo\":1,\"pageSize\":1}}")
            .andExpect(jsonPath("$.page.count").value(2)).andExpect(jsonPath("$.page.dataList.length()").value(1));

        call("/dataDict/delete", "{\"ids\":[" + colorId + "]}").andExpect(jsonPath("$.code").value("200"));
        // Deleting the parent leaves one row.
        call("/dataDict/query", "{}").andExpect(jsonPath("$.dataList.length()").value(1));
        // Unlike dc, a delete without ids is answered with code "500" rather than thrown.
        call("/dataDict/delete", "{}").andExpect(jsonPath("$.code").value("500"));

        String entry = "{\"value\":\"s\",\"type\":\"1\",\"parent\":{\"id\":0}}";
        // One bad entry fails the whole list. row("s") later finds exactly one s, so this batch
        // stored nothing.
        call("/dataDict/save", "{\"entityList\":[" + entry + ",{\"value\":\"orphan\"}]}").andExpect(jsonPath("$.message").value("未获取到父级字典"));
        call("/dataDict/save", "{\"entityList\":[" + entry + ",{\"value\":\"m\",\"type\":\"1\",\"parent\":{\"id\":0}}]}").andExpect(jsonPath("$.code").value("200"));
        assertEquals("0,", row("s").get("parent_ids"));
        assertEquals("0,", row("m").get("parent_ids"));
        mvc.perform(get("/logback/level/INFO/packageName/com.lanmeren.dictionary")).andExpect(jsonPath("$.code").value("200"));
    }

    @Test
    void dubboReachesTheSameServiceAndFallsBack() {
        jdbc.execute("TRUNCATE data_dict");
        OperParams<Long> save = new OperParams<>();
        // The parent is given as a nested map, as the REST JSON does.
        save.setEntityMap(Map.of("value", "size", "type", "1", "parent", Map.of("id", 0)));
        assertEquals("200", remote.save(save).getCode());
        Result found = remote.query(QueryParams.builder().param("value", "size").build());
        assertEquals(1, found.getDataList().size());

        // A Param with a third argument the service cannot apply makes query answer code "500"
        // with a message instead of throwing across Dubbo.
        Result failed = remote.query(QueryParams.builder().param(new Param("value", "size", "BOGUS")).build());
        assertEquals("500", failed.getCode());
        assertNotNull(failed.getMessage());

        OperParams<Long> delete = new OperParams<>();
        // The id column may come back as any Number type, so it is converted to long and put into
        // a mutable list.
        delete.setIds(new java.util.ArrayList<>(List.of(((Number) row("size").get("id")).longValue())));
        assertEquals("200", remote.delete(delete).getCode());
        assertEquals(0, remote.query(new QueryParams()).getDataList().size());

        // The fallback message is the interface-qualified method name followed by a fixed suffix.
        assertEquals("com.lanmeren.dubbo.dict.DataDictDubboService.query发生服务降级", down.query(new QueryParams()).getMessage());
    }
}

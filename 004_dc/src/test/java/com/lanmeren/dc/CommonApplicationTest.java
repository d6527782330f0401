/*
 * Boots the whole dc application with MockMvc and a JdbcTemplate, and runs a Python process that
 * serves the speech and dialogue endpoints on port 18080 for every test. Tests go through the HTTP
 * layer for grid layout saving, querying and deleting with optimistic versioning, the platform
 * list, token, ASR and chat proxying, and log level changes with gzip. One test builds a
 * TokenHolder by hand to check token caching. The static process is shared state: the fallback
 * test kills and restarts it, and JUnit does not fix test order.
 */
package com.lanmeren.dc;

import com.lanmeren.common.exception.ConcurrentModifyException;
import com.lanmeren.dc.unit.feign.TokenFeign;
import com.lanmeren.dc.unit.utils.TokenHolder;
import com.lanmeren.dc.unit.vo.TokenResult;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** The dc program with its own settings, against the speech/dialogue stand-in on port 18080. */
@SpringBootTest(classes = CommonApplication.class)
@AutoConfigureMockMvc
class CommonApplicationTest {

    /**
     * Shared by every test; chatFallsBackWhenTheDialogueApiIsDown replaces it with a new process
     * through startStub.
     */
    static Process stub;

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    @BeforeAll
    static void startStub() throws Exception {
        // The script path is resolved against the JVM working directory, so tests must run from a
        // directory that has ../stubs beside it.
        stub = new ProcessBuilder("python3", new File("../stubs/speech_api.py").getPath(), "18080").inheritIO().start();
        // Polls up to 50 times, 100 ms apart, so it waits about 5 seconds. If the port never opens
        // it returns without failing, and the tests then fail at their first call.
        for (int i = 0; i < 50; i++) {
            // A successful connect shows the port is listening; try-with-resources closes the
            // probe socket at once.
            try (Socket ignored = new Socket("127.0.0.1", 18080)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stopStub() {
        // Sends termination without waiting for exit; whichever process startStub last stored is
        // the one stopped.
        stub.destroy();
    }

    /**
     * POSTs a JSON body and returns the ResultActions so callers can chain expectations.
     */
    private ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void gridLayoutConfigSaveQueryDelete() throws Exception {
        // Starts from an empty table, so the later page count of 2 and the exact pageCode sets
        // hold.
        jdbc.execute("TRUNCATE grid_layout_config");
        call("/gridLayoutConfig/save", "{\"entityMap\":{\"pageCode\":\"home\",\"layout\":\"[1]\"}}").andExpect(jsonPath("$.code").value("200"));
        call("/gridLayoutConfig/save", "{\"entityMap\":{\"pageCode\":\"list\",\"layout\":\"[2]\"}}");
        // The new row's id is read from the table, because the save response is not checked for
        // it.
        Long id = jdbc.queryForObject("SELECT id FROM grid_layout_config WHERE page_code = 'home'", Long.class);
        // Updating with version 1 succeeds and moves the stored version to 2, which the query at
        // the next step checks.
        call("/gridLayoutConfig/save", "{\"entityMap\":{\"id\":" + id + ",\"version\":1,\"layout\":\"[3]\"}}").andExpect(jsonPath("$.code").value("200"));
        // Reusing the old version 1 makes the save fail. MockMvc rethrows the handler's exception
        // wrapped, so the conflict type is checked on the cause.
        Exception stale = assertThrows(Exception.class,
            () -> call("/gridLayoutConfig/save", "{\"entityMap\":{\"id\":" + id + ",\"version\":1,\"layout\":\"[4]\"}}"));
        assertInstanceOf(ConcurrentModifyException.class, stale.getCause());

        call("/gridLayoutConfig/query", "{\"params\":{\"params\":[{\"name\":\"layout\",\"value\":\"[3]\"}]}}")
            .andExpect(jsonPath("$.dataList[0].version").value(2));
        // With pageSize 1 over the two rows, count reports the total of 2 while the page holds
        // only 1 row.
        call("/gridLayoutConfig/query", "{\"findByPage\":true,\"page\":{\"pageNo\":1,\"pageSize\":1}}")
            .andExpect(jsonPath("$.page.count").value(2)).andExpect(jsonPath("$.page.dataList.length()").value(1));

        call("/gridLayoutConfig/delete", "{\"ids\":[" + id + "]}").andExpect(jsonPath("$.code").value("200"));
        // After deleting "home", only "list" remains; containsInAnyOrder needs the exact set.
        call("/gridLayoutConfig/query", "{}").andExpect(jsonPath("$.dataList[*].pageCode", containsInAnyOrder("list")));
        call("/gridLayoutConfig/save", "{\"entityList\":[{\"pageCode\":\"p1\"},{\"pageCode\":\"p2\"}]}").andExpect(jsonPath("$.code").value("200"));
        call("/gridLayoutConfig/query", "{}").andExpect(jsonPath("$.dataList[*].pageCode", containsInAnyOrder("list", "p1", "p2")));
        // An empty entityList is still answered with code "200".
        call("/gridLayoutConfig/save", "{\"entityList\":[]}").andExpect(jsonPath("$.code").value("200"));
        // Delete without ids throws; the wrapped cause must be IllegalArgumentException.
        assertInstanceOf(IllegalArgumentException.class, assertThrows(Exception.class, () -> call("/gridLayoutConfig/delete", "{}")).getCause());
    }

    @Test
    void appInfoListsPlatformsOfDiscoveredServices() throws Exception {
        mvc.perform(get("/appInfo/hadApp")).andExpect(jsonPath("$.dataMap.platformSet", containsInAnyOrder("数据中心", "数据字典")));
    }

    @Test
    void unitTokenAsrAndChat() throws Exception {
        // Called before the ASR and chat calls; its response is not checked.
        mvc.perform(get("/unit/printToken"));
        // Sends 320 zero bytes as the "file" part. The expected text echoes the byte count and the
        // content type with ";rate=16000" appended.
        mvc.perform(multipart("/unit/asr").file(new MockMultipartFile("file", "a.pcm", "audio/pcm", new byte[320])))
            .andExpect(jsonPath("$.dataList[0]").value("received 320 bytes of audio/pcm;rate=16000"));
        // The chat reply must carry the token and the process's answer, which repeats the query
        // "hello".
        call("/unit/chat", "{\"query\":\"hello\",\"logId\":\"l1\",\"terminalId\":\"t1\"}")
            .andExpect(jsonPath("$.token").value("token-lanmeren-dc"))
            .andExpect(jsonPath("$.result.responses[0].actions[0].say").value("hello"));
    }

    @Test
    void tokenIsKeptForExpiresInSeconds() throws Exception {
        // Counts token requests; the nth request returns token "t" plus n, so a second fetch would
        // yield "t2".
        AtomicInteger requests = new AtomicInteger();
        TokenHolder holder = new TokenHolder();
        // Injects a lambda for the tokenFeign field through reflection, so the holder runs without
        // Spring or a network call.
        ReflectionTestUtils.setField(holder, "tokenFeign", (TokenFeign) (grantType, clientId, clientSecret) -> {
            requests.incrementAndGet();
            TokenResult result = new TokenResult();
            result.setAccessToken("t" + requests.get());
            // A 60-second lifetime means the token must still be cached 100 ms later.
            result.setExpiresIn(60L);
            result.setScope("audio_voice_assistant_get");
            return result;
        });
        holder.getAsrToken();
        Thread.sleep(100);
        // Getting "t1" again shows the second call reused the cached token instead of requesting
        // "t2".
        assertEquals("t1", holder.getAsrToken());
    }

    @Test
    void chatFallsBackWhenTheDialogueApiIsDown() throws Exception {
        mvc.perform(get("/unit/printToken"));
        stub.destroy();
        // Waiting for exit makes sure the port is closed before the chat call.
        stub.waitFor();
        // With the dialogue server gone, chat answers with error_code 500 instead of throwing.
        call("/unit/chat", "{\"query\":\"hello\",\"logId\":\"l1\",\"terminalId\":\"t1\"}")
            .andExpect(jsonPath("$.error_code").value(500));
        // Restarts the process so tests that run later still find the server.
        startStub();
    }

    @Test
    void logbackLevelAndGzip() throws Exception {
        // Changes the level for the package while asking for gzip, and expects the response
        // compressed.
        mvc.perform(get("/logback/level/WARN/packageName/com.lanmeren.dc").header("Accept-Encoding", "gzip"))
            .andExpect(header().string("Content-Encoding", "gzip"));
    }
}

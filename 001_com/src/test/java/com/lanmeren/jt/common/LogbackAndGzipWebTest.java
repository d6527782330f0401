/*
 * Boots a Spring web context with the logback controller and the gzip filter configuration, and
 * drives it through MockMvc. One test changes logger levels over GET and POST and reads them back
 * from logback. The other checks that responses are gzip-compressed only when the request accepts
 * gzip.
 */
package com.lanmeren.jt.common;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import com.lanmeren.jt.common.api.LogbackController;
import com.lanmeren.jt.common.gzip.config.GzipHttpServletFilterAutoConfig;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(properties = "lanmeren.servlet.gzip.enabled=true")
@AutoConfigureMockMvc
class LogbackAndGzipWebTest {

    /**
     * Excluding the DataSource and MongoDB auto-configurations lets the context start without a
     * database or MongoDB server.
     */
    @Configuration
    @EnableAutoConfiguration(exclude = {DataSourceAutoConfiguration.class, MongoAutoConfiguration.class})
    @Import({LogbackController.class, GzipHttpServletFilterAutoConfig.class})
    static class App {
    }

    @Autowired
    MockMvc mvc;

    /**
     * Reads the level straight from logback's shared LoggerContext; it is null for a logger whose
     * level was never set.
     */
    private Level level(String name) {
        return ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(name).getLevel();
    }

    @Test
    void changesLoggerLevelByGetAndPost() throws Exception {
        mvc.perform(get("/logback/level/WARN/packageName/com.example")).andExpect(jsonPath("$.code").value("200"));
        assertEquals(Level.WARN, level("com.example"));
        // The same change through a JSON body whose entityMap carries level and packageName, here
        // raising com.example from WARN to ERROR.
        mvc.perform(post("/logback/level").contentType(MediaType.APPLICATION_JSON)
            .content("{\"entityMap\":{\"level\":\"ERROR\",\"packageName\":\"com.example\"}}"));
        assertEquals(Level.ERROR, level("com.example"));
        // Saved so the root level can be restored at the end, since the logger context is shared
        // by every test in the JVM.
        Level root = level("root");
        // A path with only a level changes the root logger.
        mvc.perform(get("/logback/level/DEBUG"));
        assertEquals(Level.DEBUG, level("root"));
        ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger("root").setLevel(root);
    }

    @Test
    void gzipsOnlyWhenTheRequestAcceptsIt() throws Exception {
        MvcResult zipped = mvc.perform(get("/logback/level/INFO/packageName/x").header("Accept-Encoding", "gzip, deflate"))
            .andExpect(header().string("Content-Encoding", "gzip")).andReturn();
        // The body is decompressed by hand before its JSON is checked, because jsonPath would only
        // see compressed bytes.
        byte[] body = new GZIPInputStream(new ByteArrayInputStream(zipped.getResponse().getContentAsByteArray())).readAllBytes();
        assertTrue(new String(body).contains("\"code\":\"200\""));

        // Without Accept-Encoding the response carries no Content-Encoding, and its JSON is
        // readable directly.
        mvc.perform(get("/logback/level/INFO/packageName/x"))
            .andExpect(header().doesNotExist("Content-Encoding")).andExpect(jsonPath("$.code").value("200"));
    }
}

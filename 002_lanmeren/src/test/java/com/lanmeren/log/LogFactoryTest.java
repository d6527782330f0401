/*
 * Tests the logging layer in three parts. LogFactory must hand out the SLF4J adapter, and that
 * adapter must format patterns and exceptions. The java.util.logging adapter must report the real
 * caller. JobLogTriggerPolicy must leave a rolling file appender unrolled until rollover is called
 * explicitly.
 */
package com.lanmeren.log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import static org.junit.jupiter.api.Assertions.*;

class LogFactoryTest {

    @Test
    void slf4jLoggerFormatsPatternsAndExceptions() {
        Log log = LogFactory.getLogger(LogFactoryTest.class);
        assertInstanceOf(Slf4jLogger.class, log);
        // A ListAppender on the logback logger of the same name keeps each event in memory for the
        // assertions.
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        ((Logger) LoggerFactory.getLogger(LogFactoryTest.class)).addAppender(appender);

        log.info("a {0} b {1}", new Object[] {1, "x"});
        log.warn("one {0}", "y");
        log.error("failed", new IllegalStateException("boom"));
        // The braces of the JSON text are not a valid MessageFormat pattern, so the whole message,
        // {0} included, is logged as given.
        log.info("payload {\"id\":1} for {0}", "x");

        assertEquals("a 1 b x", appender.list.get(0).getFormattedMessage());
        assertEquals("one y", appender.list.get(1).getFormattedMessage());
        assertEquals("boom", appender.list.get(2).getThrowableProxy().getMessage());
        assertEquals("payload {\"id\":1} for {0}", appender.list.get(3).getFormattedMessage());
    }

    @Test
    void javaUtilLoggerNamesTheCallerAlsoWithAnException() {
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("lanmeren.jul.test");
        List<LogRecord> records = new ArrayList<>();
        jul.addHandler(new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        new JavaUtilLogger(jul).error("failed", new IllegalStateException("boom"));
        // The record must name this test class and method as its source, not the adapter, even
        // when an exception is passed.
        assertEquals(LogFactoryTest.class.getName(), records.get(0).getSourceClassName());
        assertEquals("javaUtilLoggerNamesTheCallerAlsoWithAnException", records.get(0).getSourceMethodName());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void jobLogTriggerPolicyRollsOnlyOnRollover(@TempDir Path dir) {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        RollingFileAppender appender = new RollingFileAppender();
        appender.setContext(context);
        appender.setFile(dir.resolve("job.log").toString());
        FixedWindowRollingPolicy rolling = new FixedWindowRollingPolicy();
        rolling.setContext(context);
        // The %i in the pattern is the window index, so the first rolled file is job.1.log.
        rolling.setFileNamePattern(dir.resolve("job.%i.log").toString());
        // The policy needs the appender as parent to find the active file it renames.
        rolling.setParent(appender);
        rolling.start();
        JobLogTriggerPolicy trigger = new JobLogTriggerPolicy();
        trigger.start();
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern("%msg%n");
        encoder.start();
        appender.setEncoder(encoder);
        appender.setRollingPolicy(rolling);
        appender.setTriggeringPolicy(trigger);
        appender.start();
        Logger logger = context.getLogger("job");
        // Non-additive, so the test lines stay out of the root logger's appenders.
        logger.setAdditive(false);
        logger.addAppender(appender);

        for (int i = 0; i < 100; i++) {
            logger.info("line " + i);
        }
        // One hundred short lines do not trigger a roll on their own.
        assertFalse(new File(dir.toFile(), "job.1.log").exists());
        // An explicit rollover moves job.log to job.1.log.
        appender.rollover();
        assertTrue(new File(dir.toFile(), "job.1.log").exists());
        appender.stop();
    }
}

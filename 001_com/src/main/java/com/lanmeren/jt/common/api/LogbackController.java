/*
 * Exposes HTTP endpoints that change Logback logger levels while the application runs. The POST
 * handler reads "level" and an optional "packageName" from the request body's entity map and
 * passes them to the GET handler. The GET handler sets the level on the root logger when no
 * package name is given, and otherwise on the named logger.
 */
package com.lanmeren.jt.common.api;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("logbackController")
@RequestMapping(value = "logback")
public class LogbackController {
    @PostMapping(value = "level")
    public Result updateLogbackLevel(@RequestBody OperParams<Long> params) throws Exception {
        Map<String, Object> paramsMap = params.getEntityMap();
        // The value is cast to String, so a non-string "level" in the body throws
        // ClassCastException before any logger is touched.
        final String level = (String) paramsMap.get("level");
        final String packageName = paramsMap.containsKey("packageName") ? (String) paramsMap.get("packageName") : null;
        return updateLogbackLevel(level, packageName);
    }

    @GetMapping(value = {"level/{level}/packageName/{packageName}", "level/{level}"})
    public Result updateLogbackLevel(@PathVariable("level") String level, @PathVariable(value = "packageName", required = false) String packageName) throws Exception {
        // 如果给定的包名为空，则修改全部日志等级
        packageName = (StringUtils.isBlank(packageName)) ? "-1" : packageName;
        // The cast only succeeds when SLF4J is bound to Logback; any other binding fails here with
        // ClassCastException.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // A caller who literally passes "-1" as the package name also reaches the root logger.
        if (packageName.equals("-1")) {
            // Level.toLevel falls back to DEBUG for an unrecognised or null level string, so a
            // typo such as "WARNN" sets DEBUG instead of failing.
            loggerContext.getLogger("root").setLevel(Level.toLevel(level));
        } else {
            loggerContext.getLogger(packageName).setLevel(Level.toLevel(level));
        }
        return Result.success();
    }

}

/*
 * Picks the Log implementation once, when the class loads: if both Logback classes resolve,
 * getLogger returns Slf4jLogger, otherwise JavaUtilLogger.
 */
package com.lanmeren.log;

public abstract class LogFactory
{
    private final static int JAVA_LOG = 0; // java build in logging package
                                           // java.util.logging
    private final static int SLF4J_LOG = 1;
    static int logType = JAVA_LOG;
    static
    {
        try {
            Class<?> logbackLoggerClass = Class.forName("ch.qos.logback.classic.Logger");
            Class<?> fileAppenderClass = Class.forName("ch.qos.logback.core.FileAppender");
            // Class.forName throws instead of returning null when a class is missing; the empty
            // catch then keeps the java.util.logging default.
            if (logbackLoggerClass != null && fileAppenderClass != null) {
                logType = SLF4J_LOG;
            }
        } catch (Exception ex) {
        }
    }

    public static Log getLogger(Class<?> cls)
    {
        if (logType == SLF4J_LOG) {

            return Slf4jLogger.logFor(cls);
        } else {
            return JavaUtilLogger.logFor(cls);
        }
    }

}

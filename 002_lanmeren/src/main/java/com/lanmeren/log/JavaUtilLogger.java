/*
 * Implements Log on top of java.util.logging. Each level method picks a JUL Level, routes a
 * Throwable argument to the record's thrown field and anything else to its format parameters, and
 * sends one LogRecord through the wrapped Logger. Before logging, the record's source class and
 * method are set by walking the stack past this class, so output names the code that called the
 * wrapper.
 */
package com.lanmeren.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JavaUtilLogger implements Log
{

    /**
     * trace and info both end at INFO, since MESSAGE and NOTICE are the same level; the int codes
     * feed getLevel.
     */
    public static final Level DEBUG = Level.FINE;
    public static final int debug = 0;
    public static final Level MESSAGE = Level.INFO;
    public static final int message = 1;
    public static final Level NOTICE = Level.INFO;
    public static final int notice = 2;
    public static final Level WARNING = Level.WARNING;
    public static final int warning = 3;
    public static final Level ERROR = Level.SEVERE;
    public static final int error = 4;

    /**
     * Codes 1 to 4 map to their levels; 0, negatives and any other value fall back to FINE.
     */
    public static Level getLevel(int level)
    {
        switch (level)
        {
            case message:
                return MESSAGE;
            case notice:
                return NOTICE;
            case warning:
                return WARNING;
            case error:
                return ERROR;
            default:
                return DEBUG;
        }
    }

    /**
     * Config java.util.logging
     */
    public static void setConfigFile(String path)
    {
        // java.util.logging reads this property when its LogManager loads its configuration, so it
        // has to be set before that happens to take effect.
        System.setProperty("java.util.logging.config.file", path);
    }

    /**
     * Logger.getLogger returns the same Logger for the same name, so several wrappers for one
     * class share its level and handlers.
     */
    public static JavaUtilLogger logFor(Class<?> cls)
    {
        Logger logger = Logger.getLogger(cls.getName());
        return new JavaUtilLogger(logger);
    }

    public static JavaUtilLogger logFor(String clsName)
    {
        Logger logger = Logger.getLogger(clsName);
        return new JavaUtilLogger(logger);
    }

    public static Logger getLogger()
    {
        return Logger.getLogger("com.lanmeren");
    }

    private Logger logger;

    public JavaUtilLogger(Logger logger)
    {
        this.logger = logger;
    }

    public void debug(String message)
    {
        log(DEBUG, message);
    }

    public void debug(String message, Object param)
    {
        if (param instanceof Throwable) {
            log(DEBUG, message, (Throwable) param, null);
        } else {
            log(DEBUG, message, null, param);
        }
    }

    public void trace(String message)
    {
        log(MESSAGE, message);
    }

    public void trace(String message, Object param)
    {
        if (param instanceof Throwable) {
            log(MESSAGE, message, (Throwable) param, null);
        } else {
            log(MESSAGE, message, null, param);
        }
    }

    public void info(String message)
    {
        log(NOTICE, message);
    }

    public void info(String message, Object param)
    {
        if (param instanceof Throwable) {
            log(NOTICE, message, (Throwable) param, null);
        } else {
            log(NOTICE, message, null, param);
        }
    }

    public void warn(String message)
    {
        log(WARNING, message);
    }

    public void warn(String message, Object param)
    {
        if (param instanceof Throwable) {
            log(WARNING, message, (Throwable) param, null);
        } else {
            log(WARNING, message, null, param);
        }
    }

    public void error(String message)
    {
        log(ERROR, message);
    }

    public void error(String message, Object param)
    {
        if (param instanceof Throwable) {
            log(ERROR, message, (Throwable) param, null);
        } else {
            log(ERROR, message, null, param);
        }
    }

    public void log(Level level, String msg)
    {
        log(level, msg, null, null);
    }

    /**
     * An Object[] param becomes the parameter list as is, any other non-null value becomes a
     * one-element list, and null leaves none. The handler's formatter fills {0}, {1} from that
     * list.
     */
    public void log(Level level, String msg, Throwable thrown, Object param)
    {
        LogRecord lr = new LogRecord(level, msg);
        Object[] params = null;
        if (param != null) {
            params = param instanceof Object[] ? (Object[]) param : new Object[]
            { param };
        }
        lr.setParameters(params);
        lr.setThrown(thrown);
        inferCaller(lr);
        logger.log(lr);
    }

    /**
     * Example stack: inferCaller, log, log, info, App.run. The first loop stops at the first frame
     * of this class, and the second skips its frames and reports App.run. If no outside frame
     * exists, the source stays unset.
     */
    private void inferCaller(LogRecord lr)
    {
        // Skip frames up to this logger, then report the first frame outside it.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int ix = 0;
        while (ix < stack.length) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if (cname.equals(this.getClass().getCanonicalName())) {
                break;
            }
            ix++;
        }
        while (ix < stack.length) {
            StackTraceElement frame = stack[ix];
            String cname = frame.getClassName();
            if (!cname.equals(this.getClass().getCanonicalName())) {
                lr.setSourceClassName(cname);
                lr.setSourceMethodName(frame.getMethodName());
                break;
            }
            ix++;
        }
    }

}

/*
 * Adapts the project's Log interface to an SLF4J logger, expanding MessageFormat patterns such as
 * {0} before the text reaches SLF4J. The one-argument methods pass the message on unchanged. The
 * two-argument ones first check the level, then build the text with format, and pass a Throwable
 * parameter along as the logged exception.
 */
package com.lanmeren.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.text.MessageFormat;

/**
 * Log implementation over SLF4J; messages keep the {0}, {1}.. patterns of {@link Log}.
 */
public class Slf4jLogger implements Log
{
    /**
     * Wraps the SLF4J logger named after the given class.
     */
    public static Log logFor(Class<?> cls)
    {
        return new Slf4jLogger(LoggerFactory.getLogger(cls));
    }

    private final Logger logger;

    public Slf4jLogger(Logger logger)
    {
        this.logger = logger;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public void debug(String message)
    {
        logger.debug(message);
    }

    public void debug(String message, Object param)
    {
        // The level check skips formatting when the level is off. The text goes to the (String,
        // Throwable) overload, which does no {} substitution and logs no exception when thrown
        // returns null.
        if (logger.isDebugEnabled()) {
            logger.debug(format(message, param), thrown(param));
        }
    }

    public void trace(String message)
    {
        logger.trace(message);
    }

    public void trace(String message, Object param)
    {
        if (logger.isTraceEnabled()) {
            logger.trace(format(message, param), thrown(param));
        }
    }

    public void info(String message)
    {
        logger.info(message);
    }

    public void info(String message, Object param)
    {
        if (logger.isInfoEnabled()) {
            logger.info(format(message, param), thrown(param));
        }
    }

    public void warn(String message)
    {
        logger.warn(message);
    }

    public void warn(String message, Object param)
    {
        if (logger.isWarnEnabled()) {
            logger.warn(format(message, param), thrown(param));
        }
    }

    public void error(String message)
    {
        logger.error(message);
    }

    public void error(String message, Object param)
    {
        if (logger.isErrorEnabled()) {
            logger.error(format(message, param), thrown(param));
        }
    }

    // A Throwable is logged as the exception, an array is the full parameter list, any other
    // object is the single parameter {0}.
    static String format(String message, Object param)
    {
        // With no parameter, a Throwable parameter or no message, there is nothing to substitute.
        if (param == null || param instanceof Throwable || message == null) {
            return message;
        }
        Object[] params = param instanceof Object[] ? (Object[]) param : new Object[]
        { param };
        // Like java.util.logging, a message that is not a valid pattern is logged as given.
        try {
            // For example ("a {0} b {1}", [1, "x"]) gives "a 1 b x", and ("one {0}", "y") gives
            // "one y".
            return MessageFormat.format(message, params);
        } catch (IllegalArgumentException e) {
            return message;
        }
    }

    private static Throwable thrown(Object param)
    {
        return param instanceof Throwable ? (Throwable) param : null;
    }
}

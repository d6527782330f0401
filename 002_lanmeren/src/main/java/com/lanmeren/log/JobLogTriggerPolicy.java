/*
 * A Logback triggering policy that answers false for every file and event, so it never starts a
 * rollover.
 */
package com.lanmeren.log;

import ch.qos.logback.core.rolling.TriggeringPolicyBase;

import java.io.File;

public class JobLogTriggerPolicy extends TriggeringPolicyBase<Object>
{
    @Override
    public boolean isTriggeringEvent(File file, Object event)
    {
        return false;
    }
}

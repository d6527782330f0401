package com.lanmeren.tcprpc;

/**
 * How a command handler is instanced, see {@link com.lanmeren.tcpcmd.Instance}.
 */
public enum InstanceType
{
    /** a new instance for each command */
    New
}

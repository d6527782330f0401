package com.lanmeren.tcpcmd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation for figuring out the invoke way of a ICommandHandler.  
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Invocation {
	/**
	 * Defaults to SYNC, the same as CommandVO's default invoke type.
	 */
	public InvokeType value() default InvokeType.SYNC;
}

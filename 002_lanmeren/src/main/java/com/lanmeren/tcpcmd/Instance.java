package com.lanmeren.tcpcmd;

import com.lanmeren.tcprpc.InstanceType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation for figuring out the instance type of a ICommandHandler, see {@link InstanceType}
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Instance {
	/**
	 * Defaults to InstanceType.New when the annotation gives no value.
	 */
	public InstanceType value() default InstanceType.New;
}

/*
 * A callback that receives a MyBatis Configuration to adjust its settings.
 */
package com.lanmeren.common.persistence.mybatis;

import org.apache.ibatis.session.Configuration;

@FunctionalInterface
public interface ConfigurationCustomizer {

	void customize(Configuration configuration);

}

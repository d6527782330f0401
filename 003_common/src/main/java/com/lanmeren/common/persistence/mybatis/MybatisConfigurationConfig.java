package com.lanmeren.common.persistence.mybatis;

import org.mybatis.spring.boot.autoconfigure.SqlSessionFactoryBeanCustomizer;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Gives the SqlSessionFactory of mybatis-spring-boot a MybatisConfiguration, so that the generic
 * DAO statements are generated, and applies this framework's ConfigurationCustomizer beans to it.
 */
@Configuration(value = "lanmerenMybatisConfig", proxyBeanMethods = false)
@ConditionalOnClass(name = "org.mybatis.spring.boot.autoconfigure.SqlSessionFactoryBeanCustomizer")
public class MybatisConfigurationConfig {

	/**
	 * Loaded only when the MyBatis Spring Boot autoconfigure class is on the classpath.
	 */
	@Bean
	SqlSessionFactoryBeanCustomizer mybatisConfigurationCustomizer(ObjectProvider<ConfigurationCustomizer> customizers) {
		return factoryBean -> {
			// A new configuration for each factory; customizers run in their declared order and
			// all finish before the factory receives it.
			MybatisConfiguration configuration = new MybatisConfiguration();
			customizers.orderedStream().forEach(customizer -> customizer.customize(configuration));
			factoryBean.setConfiguration(configuration);
		};
	}
}

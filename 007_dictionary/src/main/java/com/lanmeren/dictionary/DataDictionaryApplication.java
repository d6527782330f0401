package com.lanmeren.dictionary;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.annotation.ComponentScan;

/**
 * 数据字典服务启动类
 */
@EnableDiscoveryClient // 服务注册发现
@EnableDubbo
@SpringBootApplication
@ComponentScan(basePackages = {"com.lanmeren"})
public class DataDictionaryApplication {

	// Entry point; the scan over all of com.lanmeren also picks up beans outside this package, such
	// as the Dubbo interfaces' module.
	public static void main(String[] args) {
		// Starting from this class applies its discovery, Dubbo and scan annotations.
		SpringApplication.run(DataDictionaryApplication.class, args);
	}

}

/*
 * Boots the Spring application, registering it with service discovery, enabling Feign clients
 * under the configured package pattern, and scanning components across every com.lanmeren package
 * rather than only this one.
 */
package com.lanmeren.dc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;

@EnableFeignClients("com.lanmeren.**.feign")
@EnableDiscoveryClient
@SpringBootApplication
@ComponentScan(basePackages = "com.lanmeren")
public class CommonApplication {

    public static void main(String[] args) {
        SpringApplication.run(CommonApplication.class, args);
    }
}

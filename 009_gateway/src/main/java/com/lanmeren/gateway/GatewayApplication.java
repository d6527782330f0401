/*
 * Boots the gateway, registering DynamicRouteInitListener on the SpringApplication before run so
 * it receives startup events, and defines the HTTP clients the gateway uses. Two RestTemplate
 * beans are built over one request factory, so both carry its timeouts. The plain one is primary
 * for unqualified injection, while the @LoadBalanced one resolves service names through Spring
 * Cloud's load balancer. Blocking controller methods, those with non-reactive return types, are
 * moved off the event loop onto the application task executor.
 */
package com.lanmeren.gateway;

import com.lanmeren.gateway.listener.DynamicRouteInitListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Primary;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.reactive.config.BlockingExecutionConfigurer;
import org.springframework.web.reactive.config.WebFluxConfigurer;

@SpringBootApplication
@ComponentScan(basePackages = {"com.lanmeren"})
public class GatewayApplication {

	public static void main(String[] args) {
		SpringApplication app = new SpringApplication(GatewayApplication.class);
		app.addListeners(new DynamicRouteInitListener());
		app.run(args);
	}

	@Bean(value = "restTemplate")
	@Primary
	RestTemplate restTemplate(ClientHttpRequestFactory factory) {
		return new RestTemplate(factory);
	}

	@Bean(value = "loadBalanced")
	@LoadBalanced
	RestTemplate loadBalanced(ClientHttpRequestFactory factory) {
		return new RestTemplate(factory);
	}

	/**
	 * 返回Result的控制器方法（如负载均衡调用的路由初始化）含阻塞调用，在应用任务线程池中执行
	 */
	@Bean
	WebFluxConfigurer blockingExecution(AsyncTaskExecutor applicationTaskExecutor) {
		return new WebFluxConfigurer() {
			@Override
			public void configureBlockingExecution(BlockingExecutionConfigurer configurer) {
				configurer.setExecutor(applicationTaskExecutor);
			}
		};
	}

	@Bean
	ClientHttpRequestFactory simpleClientHttpRequestFactory() {
		SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
		// A connect timeout of 15000 ms (15 s) and a read timeout of 5000 ms (5 s) apply to both
		// RestTemplate beans, since they share this factory.
		factory.setConnectTimeout(15000);
		factory.setReadTimeout(5000);
		return factory;
	}
}

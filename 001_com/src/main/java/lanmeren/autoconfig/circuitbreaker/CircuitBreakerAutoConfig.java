package lanmeren.autoconfig.circuitbreaker;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;

/**
 * @Description 自动装配类
 */
@AutoConfiguration
@ConditionalOnClass(name = {
        "org.springframework.cloud.openfeign.FeignAutoConfiguration",
        "org.springframework.cloud.circuitbreaker.resilience4j.Resilience4JAutoConfiguration",
        "org.springframework.cloud.circuitbreaker.resilience4j.ReactiveResilience4JAutoConfiguration"
})
@AutoConfigureBefore(name = {"org.springframework.cloud.openfeign.FeignAutoConfiguration"})
@AutoConfigureAfter(name = {
        "org.springframework.cloud.circuitbreaker.resilience4j.Resilience4JAutoConfiguration",
        "org.springframework.cloud.circuitbreaker.resilience4j.ReactiveResilience4JAutoConfiguration"
})
public class CircuitBreakerAutoConfig {
}

/*
 * Admin endpoints under /route that change the gateway's route definitions at runtime. save and
 * delete write through RouteDefinitionRepository. init pulls a list of definitions from the URL in
 * DynamicRouteProperties and saves each one. Every path that changes the repository then publishes
 * RefreshRoutesEvent so the gateway reloads its routes, and each repository Mono is subscribed on
 * the spot to start the work.
 */
package com.lanmeren.gateway.api;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.enums.ResultCode;
import com.lanmeren.gateway.config.DynamicRouteProperties;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.gateway.event.RefreshRoutesEvent;
import org.springframework.cloud.gateway.route.RouteDefinition;
import org.springframework.cloud.gateway.route.RouteDefinitionRepository;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import reactor.core.publisher.Mono;

@RestController("routeController")
@RequestMapping("route")
public class RouteController {

    private static final Logger LOG = LoggerFactory.getLogger(RouteController.class);

    @Autowired
    private RouteDefinitionRepository routeDefinitionRepository;

    @Autowired
    private DynamicRouteProperties properties;

    @Autowired
    @Qualifier("restTemplate")
    private RestTemplate restTemplate;

    /**
     * Used instead of restTemplate when loadblance is true, so the configured url may name a
     * registered service rather than a host.
     */
    @Autowired
    @Qualifier("loadBalanced")
    private RestTemplate loadBalanced;

    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * 保存路由配置信息：param参数既可以是RouteDefinition类型对象的序列化json字符串数组，也可以为其单个序列化数据
     */
    @PostMapping(value = "save")
    public Result save(@RequestBody OperParams<String> params) {
        // The list form of param is tried first; only when it yields null or an empty list is
        // param read as a single RouteDefinition, so both an array and one object are accepted.
        List<RouteDefinition> list = params.getEntitys(RouteDefinition.class);
        if (list == null || list.size() == 0) {
            RouteDefinition route = params.getEntity(RouteDefinition.class);
            if (route == null) {
                return Result.error("请设置要进行路由保存操作的路由参数");
            }
            // subscribe() is what starts the save; without it the returned Mono would never run.
            routeDefinitionRepository.save(Mono.just(route)).subscribe();
        } else {
            for (RouteDefinition route : list) {
                routeDefinitionRepository.save(Mono.just(route)).subscribe();
            }
        }
        // Published after the saves so the gateway rebuilds its routes from the repository.
        publisher.publishEvent(new RefreshRoutesEvent(this));
        return Result.success();
    }

    /**
     * 删除路由配置：param参数必须为路由id的json字符串数组
     */
    @PostMapping(value = "delete")
    public Result delete(@RequestBody OperParams<String> params) {
        List<String> ids = params.getIds();
        // A missing or empty id list is refused before any delete or refresh happens.
        if (ids == null || ids.size() == 0) {
            return Result.error("请设置要进行路由删除的路由id参数");
        }
        for (String id : ids) {
            routeDefinitionRepository.delete(Mono.just(id)).subscribe();
        }
        publisher.publishEvent(new RefreshRoutesEvent(this));
        return Result.success();
    }

    /**
     * 动态路由初始化：params为RouteDefinition预定义的list数组：当前配置为restful方式获取，实现开发可以自己实现接口获取后，通过本地调用save方法进行路由配置
     */
    @GetMapping("init")
    public Result init() {
        // Every outcome of init, failures included, is logged and returned as the message of
        // Result.success, so callers must read the message to know whether routes were loaded.
        RestTemplate template = properties.isLoadblance() ? loadBalanced : restTemplate;
        try {
            HttpHeaders headers = new HttpHeaders();

            MultiValueMap<String, String> headerMap = properties.getHeaders();
            if (headerMap != null) {
                headers.addAll(headerMap);
            }

            HttpMethod method = HttpMethod.GET;
            // Only the exact lowercase string "post" selects POST; for example "POST" or null
            // keeps GET.
            if ("post".equals(properties.getMethod())) {
                method = HttpMethod.POST;
            }
            // paramsJson is sent as the body exactly as configured, possibly null, together with
            // the configured headers.
            HttpEntity<String> requestEntity = new HttpEntity<>(properties.getParamsJson(), headers);
            Result result = template.exchange(properties.getUrl(), method, requestEntity, Result.class).getBody();
            if (result == null) {
                LOG.error("调用动态路由配置接口返回结果为空，动态路初始化失败");
                return Result.success("调用动态路由配置接口返回结果为空，动态路初始化失败");
            }
            // The remote Result must carry the SUCCESS code and a non-empty RouteDefinition list
            // before anything is saved, so a failed or empty answer leaves the current routes
            // unchanged.
            if (ResultCode.SUCCESS.getCode().equals(result.getCode())) {
                List<RouteDefinition> list = result.getEntitys(RouteDefinition.class);
                if (list == null || list.size() == 0) {
                    LOG.error("调用动态路由配置接口返回结果为路由配置为空，动态路初始化失败");
                    return Result.success("调用动态路由配置接口返回结果为路由配置为空，动态路初始化失败");
                }
                for (RouteDefinition route : list) {
                    routeDefinitionRepository.save(Mono.just(route)).subscribe();
                }
                publisher.publishEvent(new RefreshRoutesEvent(this));
            } else {
                LOG.error("调用动态路由配置接口返回失败：" + result.getMessage() + "，动态路初始化失败");
                return Result.success("调用动态路由配置接口返回失败，动态路初始化失败");
            }
        } catch (Exception e) {
            // Network errors and timeouts from the HTTP call end here, along with any other
            // exception in the block.
            LOG.error("初始化动态路由发生异常", e);
            return Result.success("初始化动态路由发生异常");
        }
        return Result.success("动态路由初始化成功");
    }
}

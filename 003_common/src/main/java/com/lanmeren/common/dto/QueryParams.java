/*
 * Carries the parameters of one query: the calling service's name, user info, the result columns,
 * sort order and optional paging, plus the table, join and filter parts stored through the
 * inherited setters. It is built either with the fluent QueryParamsBuilder or by Jackson from a
 * request body. Jackson skips unknown properties when reading and leaves out null fields when
 * writing. Paging is controlled by two fields together. findByPage acts as a switch, and getPage
 * returns the stored page only while that switch is Boolean.TRUE, so the page can arrive before or
 * after the flag.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.persistence.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

/**
 * 查询条件对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryParams extends ParamPart {
    private static final Logger log = LoggerFactory.getLogger(QueryParams.class);
    private static final long serialVersionUID = 1L;
    
    /**
     * 当前微服务ID
     */
    private String serviceId;
    
    /**
     * 用户信息
     */
    private String userInfo;
    
    /**
     * 查询结果（为空就是*）
     */
    private List<String> results = new ArrayList<>();
    
    /**
     * 判断是否需要分页并返回分页信息
     */
    private Boolean findByPage = false;
    private Page page;
    
    /**
     * 排序参数对象
     */
    private List<OrderParam> orderBy = new ArrayList<>();
    
    /**
     * Each instance, including ones built by the builder or by Jackson, asks the Spring
     * Environment for spring.application.name and falls back to "NoSet" when the property is
     * absent. If the lookup throws IllegalStateException, the error is logged and serviceId stays
     * null, so construction still succeeds. Any other exception propagates.
     */
    public QueryParams() {
        // 创建对象时获取服务名称
        try {
            this.serviceId = SpringContextHolder.getBean(Environment.class).getProperty("spring.application.name", "NoSet");
        } catch (IllegalStateException e) {
            log.error("创建QueryParams时从Spring资源池获取应用名异常", e);
        }
    }
    
    /**
     * 添加查询结果
     *
     * @param resultProp    参数
     */
    public void addResult(String resultProp) {
        // setResults may have stored null, so the list is re-created before appending rather than
        // failing on the first add.
        if (this.results == null) {
            results = new ArrayList<>();
        }
        results.add(resultProp);
    }
    
    /**
     * 添加排序参数
     *
     * @param orderParam    参数
     */
    public void addOrderBy(OrderParam orderParam) {
        // Appends as given, with no duplicate check, so adding the same OrderParam twice lists it
        // twice.
        orderBy.add(orderParam);
    }
    
    public static QueryParamsBuilder builder() {
        return new QueryParamsBuilder();
    }
    
    /**
     * One QueryParams is created in the builder's constructor, and every call mutates it directly.
     * build hands back that same object, so calling build twice returns one instance, and builder
     * calls made after build still change it.
     */
    public static class QueryParamsBuilder {
        private QueryParams instance;
        
        public QueryParamsBuilder() {
            instance = new QueryParams();
        }
        
        public QueryParamsBuilder serviceId(String serviceId) {
            instance.setServiceId(serviceId);
            return this;
        }
    
        public QueryParamsBuilder userInfo(String userInfo) {
            instance.setUserInfo(userInfo);
            return this;
        }
        
        public QueryParamsBuilder tableName(String tableName) {
            instance.setTableName(tableName);
            return this;
        }
    
        /**
         * Replaces the whole list, including with null. The varargs overload below appends through
         * addResult instead.
         */
        public QueryParamsBuilder results(List<String> results) {
            instance.setResults(results);
            return this;
        }
        
        public QueryParamsBuilder results(String... results) {
            if (results != null) {
                for (String s : results) {
                    instance.addResult(s);
                }
            }
            return this;
        }
        
        public QueryParamsBuilder joinPart(String joinPart) {
            instance.setJoinPart(joinPart);
            return this;
        }
    
        public QueryParamsBuilder param(Param param) {
            instance.setParam(param);
            return this;
        }
        
        public QueryParamsBuilder param(@NonNull String name, Object value) {
            instance.setParam(new Param(name, value));
            return this;
        }
        
        public QueryParamsBuilder param(@NonNull String name, Object value, String qt) {
            instance.setParam(new Param(name, value, qt));
            return this;
        }
        
        public QueryParamsBuilder param(@NonNull String name, Object value, boolean matchCase) {
            instance.setParam(new Param(name, value, matchCase));
            return this;
        }
        
        public QueryParamsBuilder param(@NonNull String name, Object value, String qt, boolean matchCase) {
            instance.setParam(new Param(name, value, qt, matchCase));
            return this;
        }
    
        public QueryParamsBuilder params(ParamsGroup params) {
            instance.setParams(params);
            return this;
        }
        
        public QueryParamsBuilder extParam(Param param) {
            instance.setExtParam(param);
            return this;
        }
    
        public QueryParamsBuilder extParams(ParamsGroup params) {
            instance.setExtParams(params);
            return this;
        }
    
        public QueryParamsBuilder paramMap(Map<String, Object> paramMap) {
            instance.setParamMap(paramMap);
            return this;
        }
    
        public QueryParamsBuilder findByPage(Boolean findByPage) {
            instance.setFindByPage(findByPage);
            return this;
        }
    
        /**
         * Turns paging on, so that the page takes effect.
         */
        public QueryParamsBuilder page(Page page) {
            // The switch is turned on before storing the page. For example, page(p) alone makes
            // getPage return p, but a later findByPage(false) clears it.
            instance.setFindByPage(true);
            instance.setPage(page);
            return this;
        }
    
        public QueryParamsBuilder addOrderBy(OrderParam orderBy) {
            instance.addOrderBy(orderBy);
            return this;
        }
    
        public QueryParamsBuilder orderBy(List<OrderParam> orderBy) {
            instance.setOrderBy(orderBy);
            return this;
        }
        
        public QueryParams build() {
            return instance;
        }
    }
    
    public void setFindByPage(Boolean findByPage) {
        this.findByPage = findByPage;
        // Disabling clears the stored page, and re-enabling does not bring it back.
        // setFindByPage(false) followed by setFindByPage(true) leaves getPage returning null until
        // setPage is called again.
        if (!findByPage) {
            this.page = null;
            log.debug("禁用分页，将分页参数置空");
        }
    }
    
    /**
     * The page takes effect only while paging is on, whether findByPage is set before or after
     * it (a request body may carry page first).
     */
    public void setPage(Page page) {
        if (!findByPage) {
            log.debug("分页已禁用，分页参数在启用分页后生效");
        }
        // The page is stored even while paging is off. For a body {"page":p,"findByPage":true},
        // this setter logs and keeps p, and the later setFindByPage(true) leaves it in place, so
        // getPage returns p.
        this.page = page;
    }
    
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    
    public String getServiceId() {
        return this.serviceId;
    }
    
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
    
    public String getUserInfo() {
        return this.userInfo;
    }
    
    public void setResults(List<String> results) {
        this.results = results;
    }
    
    public List<String> getResults() {
        return this.results;
    }
    
    public Boolean getFindByPage() {
        return this.findByPage;
    }
    
    public Page getPage() {
        // A null or false findByPage both yield null here, whatever page holds.
        return Boolean.TRUE.equals(this.findByPage) ? this.page : null;
    }
    
    public void setOrderBy(List<OrderParam> orderBy) {
        this.orderBy = orderBy;
    }
    
    public List<OrderParam> getOrderBy() {
        return this.orderBy;
    }
    
}

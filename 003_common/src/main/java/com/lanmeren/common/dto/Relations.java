/*
 * Carries the relation data for a given relation type, tagged with the calling service's name and
 * user info, for serialization or transfer. relationMap maps each primary key ID, held as a
 * String, to a list of related-row IDs of the generic KeyType. primaryProperty names the key
 * property. Jackson skips unknown properties when reading, and the class holds state only, with no
 * logic beyond its constructor.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanmeren.common.context.SpringContextHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

/**
 * 用于存储关联关系的对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Relations<KeyType> implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(Relations.class);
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
     * 主键属性
     */
    private String primaryProperty;
    
    /**
     * 主键ID映射关联表数据ID列表：key=主键ID val=关联表数据ID
     */
    private Map<String, ArrayList<KeyType>> relationMap;
    
    /**
     * 关联关系类型
     */
    private String type;
    
    /**
     * The service name is looked up from the Spring Environment's spring.application.name,
     * defaulting to "NoSet". An IllegalStateException from the lookup is logged and leaves
     * serviceId null, so construction does not fail.
     */
    public Relations() {
        // 创建对象时获取服务名称
        try {
            this.serviceId = SpringContextHolder.getBean(Environment.class).getProperty("spring.application.name", "NoSet");
        } catch (IllegalStateException e) {
            log.error("创建Relations时从Spring资源池获取对象异常", e);
        }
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
    
    public void setPrimaryProperty(String primaryProperty) {
        this.primaryProperty = primaryProperty;
    }
    
    public String getPrimaryProperty() {
        return this.primaryProperty;
    }
    
    /**
     * The map is stored as given, and null is accepted. Its values must be ArrayList, not just any
     * List.
     */
    public void setRelationMap(Map<String, ArrayList<KeyType>> relationMap) {
        this.relationMap = relationMap;
    }
    
    public Map<String, ArrayList<KeyType>> getRelationMap() {
        return this.relationMap;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return this.type;
    }
    
}

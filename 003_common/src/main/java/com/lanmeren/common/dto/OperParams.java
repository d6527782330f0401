/*
 * Parameter object for write operations. It carries one record as a property map, a batch as a
 * JSONArray, or ids for deletion, on top of the table, join and condition parts inherited from
 * ParamPart. On construction, serviceId is read from the Spring environment. getEntity and
 * getEntitys convert the stored data into a requested class. When userInfo is non-blank and that
 * class is a BaseEntity, each record without an id gets createBy, and any other record gets
 * updateBy. The nested builder mutates a single instance and returns that instance from build().
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.core.env.Environment;

/**
 * 数据操作时使用，eg:新增、修改、删除记录条数
 *
 * @param <ID>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperParams<ID> extends ParamPart {

    private static final Logger log = LoggerFactory.getLogger(OperParams.class);

    private static final long serialVersionUID = 1L;
    /**
     * 服务名称
     */
    private String serviceId;
    /**
     * 用户信息
     */
    private String userInfo;
    /**
     * 单个写入或者修改数据
     */
    private Map<String, Object> entityMap;
    /**
     * 批量写入或者修改数据
     */
    private JSONArray entityList;
    /**
     * 通过pks删除
     */
    private ArrayList<ID> ids;

    /**
     * Needs a live Spring context. If fetching the Environment throws IllegalStateException, the
     * error is logged and serviceId stays null; when the property is missing, the value is
     * "NoSet". The builder also goes through this constructor.
     */
    public OperParams() {
        try {
            serviceId = SpringContextHolder.getBean(Environment.class).getProperty("spring.application.name", "NoSet");
        } catch (IllegalStateException e) {
            log.error("创建Relations时从Spring资源池获取对象异常", e);
        }
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public Map<String, Object> getEntityMap() {
        return entityMap;
    }

    public void setEntityMap(Map<String, Object> entityMap) {
        this.entityMap = entityMap;
    }

    /**
     * Stores a cglib BeanMap view of the bean's properties, so later put() calls go to the bean's
     * setters. A null entity leaves the current entityMap unchanged.
     */
    public void setEntity(Object entity) {
        if (entity != null) {
            this.entityMap = BeanMap.create(entity);
        }
    }

    public JSONArray getEntityList() {
        return entityList;
    }

    /**
     * A JSONArray is kept as the same reference; any other list is passed to the JSONArray
     * constructor, and null clears the batch.
     */
    public void setEntityList(List<? extends Object> entityList) {
        if (entityList == null) {
            this.entityList = null;
        } else if (entityList instanceof JSONArray) {
            this.entityList = (JSONArray) entityList;
        } else {
            this.entityList = new JSONArray((List) entityList);
        }

    }

    /**
     * Creates the batch lazily on the first add, so records accumulate in call order.
     */
    public <T> void addEntity(T entity) {
        if (this.entityList == null) {
            this.entityList = new JSONArray();
        }
        this.entityList.add(entity);
    }

    public ArrayList<ID> getIds() {
        return ids;
    }

    public void setIds(ArrayList<ID> ids) {
        this.ids = ids;
    }

    /**
     * Creates the id list lazily, so repeated calls append ids in order, duplicates included.
     */
    public void addId(ID id) {
        if (this.ids == null) {
            this.ids = new ArrayList<>();
        }
        this.ids.add(id);
    }

    /**
     * 获取单个写入、修改的数据，此方法只针对实体属性和类型命名高度一致的转换
     *
     * @param entity Class，必须包含空无参、含有参
     * @param <T>
     * @return
     */
    public <T> T getEntity(Class<T> entity) {
        // Conversion is delegated to JsonUtils.convertValue with the stored map as the source.
        return getEntity(entity, data -> JsonUtils.convertValue(data, entity));
    }

    /**
     * 获取单个写入、修改的数据，此方法只针对实体属性和类型命名高度一致的转换
     *
     * @param entity Class，必须包含空无参构造器
     * @param <T>
     * @return
     */
    public <T> T getEntity(Class<T> entity, boolean ignoreError) {
        return getEntity(entity, data -> JsonUtils.convertValue(data, entity, ignoreError));
    }

    /**
     * A null or empty map returns null without calling the converter. Example: with userInfo "u1",
     * a map {name:"a"} converted to a BaseEntity with a null id gets createBy "u1"; a map that
     * also holds an id gets updateBy "u1". A blank userInfo skips stamping.
     */
    private <T> T getEntity(Class<T> entity, Function<Map<String, Object>, T> function) {
        if (entityMap == null || entityMap.isEmpty()) {
            return null;
        }
        T result = function.apply(entityMap);
        if (result != null && StringUtils.isNotBlank(this.userInfo) && BaseEntity.class.isAssignableFrom(entity)) {
            if (((BaseEntity) result).getId() == null) {
                ((BaseEntity) result).setCreateBy(this.userInfo);
            } else {
                ((BaseEntity) result).setUpdateBy(this.userInfo);
            }
        }
        return result;
    }

    /**
     * 获取写入、修改数据列表，此方法只针对实体属性和类型命名高度一致的转换
     *
     * @param entity Class，必须包含空无参构造器
     * @param <T>
     * @return
     */
    public <T> List<T> getEntitys(Class<T> entity) {
        // Conversion is delegated to the JSONArray's toJavaList with the target class.
        return getEntitys(entity, data -> data.toJavaList(entity));
    }

    /**
     * 获取写入、修改数据列表，此方法只针对实体属性和类型命名高度一致的转换
     *
     * @param entity Class，必须包含空无参构造器
     * @param <T>
     * @return
     */
    public <T> List<T> getEntitys(Class<T> entity, boolean ignoreError) {
        return getEntitys(entity, data -> data.toJavaList(entity, ignoreError));
    }

    /**
     * 获取写入、修改数据列表，此方法只针对实体属性和类型命名高度一致的转换
     *
     * @param entity   Class，必须包含空无参构造器
     * @param function
     * @param <T>
     * @return
     */
    private <T> List<T> getEntitys(Class<T> entity, Function<JSONArray, List<T>> function) {
        // Only a null list returns null; an empty list still goes to the converter, unlike the
        // empty-map case in getEntity.
        if (entityList == null) {
            return null;
        }
        List<T> result = function.apply(entityList);
        if (result != null && StringUtils.isNotBlank(this.userInfo) && BaseEntity.class.isAssignableFrom(entity)) {
            // The same create/update stamping as for a single record is applied to each converted
            // item, decided by whether that item's id is null.
            result.forEach(item -> {
                if (((BaseEntity) item).getId() == null) {
                    ((BaseEntity) item).setCreateBy(this.userInfo);
                } else {
                    ((BaseEntity) item).setUpdateBy(this.userInfo);
                }
            });
        }
        return result;
    }

    /**
     * 针对单条entity时设置默认值
     *
     * @param propertyName
     * @param propertyValue
     */
    public void put(String propertyName, Object propertyValue) {
        // Creates a HashMap on first use. If entityMap is a BeanMap from setEntity, the put goes
        // to the bean's setter instead.
        if (entityMap == null) {
            this.entityMap = new HashMap<>(16);
        }
        this.entityMap.put(propertyName, propertyValue);
    }

    public static <ID> OperParamsBuilder<ID> builder() {
        return new OperParamsBuilder<ID>();
    }


    public static class OperParamsBuilder<ID> {

        /**
         * Each builder owns one instance created up front, so build() returns that same object,
         * and later builder calls still change it.
         */
        private OperParams<ID> instance = new OperParams<>();

        /**
         * The value goes through ParamPart.setTableName, which strips non-word characters and
         * ignores blank names.
         */
        public OperParamsBuilder<ID> tableName(String tableName) {
            instance.setTableName(tableName);
            return this;
        }

        public OperParamsBuilder<ID> joinPart(String joinPart) {
            instance.setJoinPart(joinPart);
            return this;
        }

        public OperParamsBuilder<ID> entityMap(Map<String, Object> entityMap) {
            instance.setEntityMap(entityMap);
            return this;
        }

        public OperParamsBuilder<ID> put(String propertyName, Object propertyValue) {
            instance.put(propertyName, propertyValue);
            return this;
        }

        public OperParamsBuilder<ID> entityList(JSONArray entityList) {
            instance.setEntityList(entityList);
            return this;
        }

        public OperParamsBuilder<ID> ids(ArrayList<ID> ids) {
            instance.setIds(ids);
            return this;
        }

        public OperParamsBuilder<ID> id(ID id) {
            instance.addId(id);
            return this;
        }

        public OperParamsBuilder<ID> serviceId(String serviceId) {
            instance.setServiceId(serviceId);
            return this;
        }

        public OperParamsBuilder<ID> userInfo(String userInfo) {
            instance.setUserInfo(userInfo);
            return this;
        }

        public OperParamsBuilder<ID> param(Param param) {
            instance.setParam(param);
            return this;
        }

        /**
         * Each param overload replaces the single condition, so only the last call takes effect;
         * ParamsGroupBuilder appends instead.
         */
        public OperParamsBuilder<ID> param(@NonNull String name, Object value) {
            instance.setParam(new Param(name, value));
            return this;
        }

        public OperParamsBuilder<ID> param(@NonNull String name, Object value, String qt) {
            instance.setParam(new Param(name, value, qt));
            return this;
        }

        public OperParamsBuilder<ID> param(@NonNull String name, Object value, boolean matchCase) {
            instance.setParam(new Param(name, value, matchCase));
            return this;
        }

        public OperParamsBuilder<ID> param(@NonNull String name, Object value, String qt, boolean matchCase) {
            instance.setParam(new Param(name, value, qt, matchCase));
            return this;
        }

        public OperParamsBuilder<ID> params(ParamsGroup params) {
            instance.setParams(params);
            return this;
        }

        public OperParamsBuilder<ID> extParam(Param param) {
            instance.setExtParam(param);
            return this;
        }

        public OperParamsBuilder<ID> extParams(ParamsGroup params) {
            instance.setExtParams(params);
            return this;
        }

        public OperParamsBuilder<ID> paramMap(Map<String, Object> paramMap) {
            instance.setParamMap(paramMap);
            return this;
        }

        public OperParams<ID> build() {
            return instance;
        }
    }

}

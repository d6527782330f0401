/*
 * Describes one graph query segment: a result type, an optional function name, property maps for
 * the start node, the relationship and the end node, a level range, a direction, where-conditions
 * and return fields. Values are filled either through Lombok setters or through the nested
 * builder, which writes straight into a single instance. Each add method creates its map on first
 * use, so the maps stay null until something is added. The class is Serializable and its enum
 * constants carry explicit JSON names matching the constant names.
 */
package com.lanmeren.jt.common.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanmeren.common.dto.QueryParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Setter
@Getter
public class NeoQueryParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 方向
     */
    public static enum DirectionalEnums {
        @JsonProperty("TO") TO,
        @JsonProperty("FROM") FROM,
        @JsonProperty("BETWEEN") BETWEEN;
    }

    public static enum WhereParamsTypeEnums {
        @JsonProperty("START") START,
        @JsonProperty("RELATIONSHIP") RELATIONSHIP,
        @JsonProperty("END") END;
    }

    public static enum TypeEnums {
        @JsonProperty("NODE") NODE,
        @JsonProperty("PATH") PATH;
    }

    /**
     * 计算最短路径的算法
     */
    public static final String FUNC_SHORTEST_PATH = "shortestPath";
    /**
     * 计算所有最短路径的算法
     */
    public static final String FUNC_ALL_SHORTEST_PATHS = "allShortestPaths";

    /**
     * Each call returns a new builder wrapping a new, empty instance.
     */
    public static NeoQueryParamBuilder builder() {
        return new NeoQueryParamBuilder();
    }

    public static class NeoQueryParamBuilder {
        /**
         * The builder mutates this one object; build() hands out the same reference, so calls made
         * after build() still change the returned object.
         */
        private NeoQueryParam instance;

        public NeoQueryParamBuilder() {
            instance = new NeoQueryParam();
        }

        public NeoQueryParamBuilder type(NeoQueryParam.TypeEnums type) {
            instance.setType(type);
            return this;
        }

        public NeoQueryParamBuilder func(String func) {
            instance.setFunc(func);
            return this;
        }

        /**
         * Replaces the whole start map, discarding entries added earlier with startParam; call
         * this before any startParam calls you want to keep.
         */
        public NeoQueryParamBuilder startParams(Map<String, Object> startParams) {
            instance.setStartParams(startParams);
            return this;
        }

        /**
         * If a map was supplied earlier through startParams, the entry is put into the caller's
         * own map, and an immutable map throws UnsupportedOperationException.
         */
        public NeoQueryParamBuilder startParam(String key, Object value) {
            instance.addStartParam(key, value);
            return this;
        }

        /**
         * Like startParams, this swaps in the caller's map and drops entries collected so far by
         * relationParam.
         */
        public NeoQueryParamBuilder relationParams(Map<String, Object> relationParams) {
            instance.setRelationParams(relationParams);
            return this;
        }

        public NeoQueryParamBuilder relationParam(String key, Object value) {
            instance.addRelationParam(key, value);
            return this;
        }

        public NeoQueryParamBuilder startLevel(Integer startLevel) {
            instance.setStartLevel(startLevel);
            return this;
        }

        public NeoQueryParamBuilder endLevel(Integer endLevel) {
            instance.setEndLevel(endLevel);
            return this;
        }

        public NeoQueryParamBuilder directional(DirectionalEnums directional) {
            instance.setDirectional(directional);
            return this;
        }

        public NeoQueryParamBuilder endParams(Map<String, Object> endParams) {
            instance.setEndParams(endParams);
            return this;
        }

        public NeoQueryParamBuilder endParam(String key, Object value) {
            instance.addEndParam(key, value);
            return this;
        }

        public NeoQueryParamBuilder whereParams(QueryParams whereParams) {
            instance.setWhereParams(whereParams);
            return this;
        }

        /**
         * Stores the caller's list reference as is; nothing is copied or checked.
         */
        public NeoQueryParamBuilder returnParam(List<ReturnParam> returnParams) {
            instance.setReturnParams(returnParams);
            return this;
        }

        /**
         * Performs no validation, so missing start or end criteria go unnoticed here.
         */
        public NeoQueryParam build() {
            return instance;
        }
    }

    /**
     * 路径或节点
     */
    @NonNull
    private NeoQueryParam.TypeEnums type = NeoQueryParam.TypeEnums.PATH;

    /**
     * Stored exactly as given; nothing here restricts it to the two function-name constants above.
     */
    private String func;
    private Map<String, Object> startParams;
    private Map<String, Object> relationParams;
    /**
     * Both levels are nullable Integers, and no check keeps startLevel at or below endLevel.
     */
    private Integer startLevel;
    private Integer endLevel;
    /**
     * Unlike the multi-segment query class, this field has no default and stays null unless set.
     */
    private DirectionalEnums directional;
    private Map<String, Object> endParams;
    private QueryParams whereParams;
    private List<ReturnParam> returnParams;

    /**
     * The map is created lazily, and a duplicate key overwrites the earlier value, e.g. adding
     * "id"→1 and then "id"→2 leaves only 2.
     */
    public void addStartParam(String key, Object value) {
        if (this.startParams == null) {
            this.startParams = new HashMap<>();
        }
        this.startParams.put(key, value);
    }

    public void addRelationParam(String key, Object value) {
        if (this.relationParams == null) {
            this.relationParams = new HashMap<>();
        }
        this.relationParams.put(key, value);
    }

    public void addEndParam(String key, Object value) {
        if (this.endParams == null) {
            this.endParams = new HashMap<>();
        }
        this.endParams.put(key, value);
    }
}

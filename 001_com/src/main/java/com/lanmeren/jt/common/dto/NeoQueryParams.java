/*
 * Describes a complete graph query: aliases for the path, start node, relationship and end node,
 * node labels, a relationship type, property maps, a level range, a direction, where-conditions, a
 * list of extra NeoQueryParam segments, return fields and a row limit. Most fields start with
 * defaults ("p", "start", "r", "end", label "Node", type "RELATIONSHIP", direction TO, limit 50).
 * The builder writes into a single instance and skips blank alias values so the defaults survive.
 * List and map fields are created lazily by the add methods.
 */
package com.lanmeren.jt.common.dto;

import com.lanmeren.common.dto.QueryParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Setter
@Getter
public class NeoQueryParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each call starts from a new instance carrying all the field defaults.
     */
    public static NeoQueryParamsBuilder builder() {
        return new NeoQueryParamsBuilder();
    }


    public static class NeoQueryParamsBuilder {
        /**
         * build() returns this same object, so a builder reused after build() keeps mutating the
         * query already handed out.
         */
        private NeoQueryParams instance;

        public NeoQueryParamsBuilder() {
            instance = new NeoQueryParams();
        }

        public NeoQueryParamsBuilder type(NeoQueryParam.TypeEnums type) {
            instance.setType(type);
            return this;
        }

        /**
         * Blank input is ignored: pathAlias(null) or pathAlias("  ") leaves the alias at "p",
         * which also keeps the non-null setter from throwing.
         */
        public NeoQueryParamsBuilder pathAlias(String pathAlias) {
            if (StringUtils.isNotBlank(pathAlias)) {
                instance.setPathAlias(pathAlias);
            }
            return this;
        }

        /**
         * Passed through unchecked, so null clears any earlier function name.
         */
        public NeoQueryParamsBuilder func(String func) {
            instance.setFunc(func);
            return this;
        }

        public NeoQueryParamsBuilder startAlias(String startAlias) {
            if (StringUtils.isNotBlank(startAlias)) {
                instance.setStartAlias(startAlias);
            }
            return this;
        }

        /**
         * Replaces the whole map, dropping entries from earlier startParam calls, and keeps a
         * reference to the caller's map.
         */
        public NeoQueryParamsBuilder startParams(Map<String, Object> startParams) {
            instance.setStartParams(startParams);
            return this;
        }

        public NeoQueryParamsBuilder startParam(String key, Object value) {
            instance.addStartParam(key, value);
            return this;
        }

        public NeoQueryParamsBuilder relationAlias(String relationAlias) {
            if (StringUtils.isNotBlank(relationAlias)) {
                instance.setRelationAlias(relationAlias);
            }
            return this;
        }

        public NeoQueryParamsBuilder relationParams(Map<String, Object> relationParams) {
            instance.setRelationParams(relationParams);
            return this;
        }

        public NeoQueryParamsBuilder relationParam(String key, Object value) {
            instance.addRelationParam(key, value);
            return this;
        }

        public NeoQueryParamsBuilder startLevel(Integer startLevel) {
            instance.setStartLevel(startLevel);
            return this;
        }

        public NeoQueryParamsBuilder endLevel(Integer endLevel) {
            instance.setEndLevel(endLevel);
            return this;
        }

        /**
         * Has no blank or null guard, so passing null overrides the TO default with null.
         */
        public NeoQueryParamsBuilder directional(NeoQueryParam.DirectionalEnums directional) {
            instance.setDirectional(directional);
            return this;
        }

        public NeoQueryParamsBuilder endAlias(String endAlias) {
            if (StringUtils.isNotBlank(endAlias)) {
                instance.setEndAlias(endAlias);
            }
            return this;
        }

        public NeoQueryParamsBuilder endParams(Map<String, Object> endParams) {
            instance.setEndParams(endParams);
            return this;
        }

        public NeoQueryParamsBuilder endParam(String key, Object value) {
            instance.addEndParam(key, value);
            return this;
        }

        public NeoQueryParamsBuilder whereParams(QueryParams whereParams) {
            instance.setWhereParams(whereParams);
            return this;
        }

        /**
         * Installs the caller's list itself; a later addParam appends into that list and fails if
         * it is immutable.
         */
        public NeoQueryParamsBuilder params(List<NeoQueryParam> params) {
            instance.setParams(params);
            return this;
        }

        public NeoQueryParamsBuilder returnParam(List<ReturnParam> returnParams) {
            instance.setReturnParams(returnParams);
            return this;
        }

        /**
         * Appends to the return list, creating it on first use, unlike returnParam, which replaces
         * it.
         */
        public NeoQueryParamsBuilder addReturnParam(ReturnParam returnParam) {
            instance.addReturnParam(returnParam);
            return this;
        }

        public NeoQueryParamsBuilder addParam(NeoQueryParam param) {
            instance.addParam(param);
            return this;
        }

        /**
         * No range check is applied; zero or a negative value is stored unchanged.
         */
        public NeoQueryParamsBuilder limit(int limit) {
            instance.setLimit(limit);
            return this;
        }

        public NeoQueryParams build() {
            return instance;
        }
    }

    /**
     * 路径或节点
     */
    @NonNull
    private NeoQueryParam.TypeEnums type = NeoQueryParam.TypeEnums.PATH;

    /**
     * Lombok's generated setter rejects null here with NullPointerException; the builder avoids
     * that because it skips blank aliases.
     */
    @NonNull
    private String pathAlias = "p";

    private String func;
    @NonNull
    private String startAlias = "start";
    /**
     * No builder method sets this label, so only setStartNodeLabel can change it from "Node".
     */
    @NonNull
    private String startNodeLabel = "Node";

    private Map<String, Object> startParams;
    @NonNull
    private String relationAlias = "r";
    /**
     * Like the node labels, this can only be changed through its setter, not the builder.
     */
    @NonNull
    private String relationType = "RELATIONSHIP";
    private Map<String, Object> relationParams;
    private Integer startLevel;
    private Integer endLevel;
    /**
     * Defaults to TO, but since the field has no non-null guard, a null can replace the default.
     */
    private NeoQueryParam.DirectionalEnums directional = NeoQueryParam.DirectionalEnums.TO;
    @NonNull
    private String endAlias = "end";
    @NonNull
    private String endNodeLabel = "Node";
    private Map<String, Object> endParams;
    private QueryParams whereParams;
    /**
     * Stays null until addParam or params supplies a list, so readers must handle null as well as
     * empty.
     */
    private List<NeoQueryParam> params;
    private List<ReturnParam> returnParams;
    /**
     * A primitive int, so it can never be null and falls back to 50 when unset.
     */
    private int limit = 50;

    /**
     * Lazily creates the map; a repeated key overwrites, e.g. "name"→"a" then "name"→"b" keeps
     * only "b".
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

    /**
     * Lazily creates an ArrayList and appends; duplicates and null entries are kept in insertion
     * order.
     */
    public void addParam(NeoQueryParam param) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(param);
    }

    /**
     * Same lazy creation as addParam; each call adds one entry, so the list grows in call order.
     */
    public void addReturnParam(ReturnParam param) {
        if (this.returnParams == null) {
            this.returnParams = new ArrayList<>();
        }
        this.returnParams.add(param);
    }

}

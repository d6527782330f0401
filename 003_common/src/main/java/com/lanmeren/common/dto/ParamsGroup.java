/*
 * Tree of query conditions in which each group holds a logic string, a list of simple conditions
 * and a list of nested groups. The logic defaults to the name of LogicalTypeEnums.AND, and isGroup
 * is always true so BaseParam consumers can tell a group from a single condition. The builder
 * fills one instance. Its param overloads append conditions, while params and groups replace whole
 * lists and turn null into an empty list. The direct setters accept null.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanmeren.common.enums.LogicalTypeEnums;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * 参数条件组，与QueryParams中相同
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamsGroup implements BaseParam {

    private static final long serialVersionUID = 1L;
    /**
     * Fixed at true for every instance, because this type always represents a group.
     */
    private final boolean isGroup = true;
    /**
     * 条件组存在时，多个参数条件组中间连接条件, 规范：后一组参数与前一组参数组合
     */
    private String logic = LogicalTypeEnums.AND.name();
    /**
     * 简单参数参数组
     */
    private List<Param> params = new ArrayList<>();
    /**
     * 多分组参数集合 ， 描述 (group0 and)   and/or (group1 and) and/or (group2 and) and/or ........
     */
    private List<ParamsGroup> groups = new ArrayList<>();

    @Override
    public boolean isGroup() {
        return this.isGroup;
    }

    /**
     * Appends in call order to the current list; after setParams(null) this call would throw
     * NullPointerException.
     */
    public void addParam(Param param) {
        this.params.add(param);
    }

    public void addGroup(ParamsGroup paramsGroup) {
        this.groups.add(paramsGroup);
    }

    /**
     * Each builder wraps one new group and returns that same object from build().
     */
    public static ParamsGroupBuilder builder() {
        return new ParamsGroupBuilder();
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public String getLogic() {
        return logic;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

    public List<Param> getParams() {
        return params;
    }

    public void setGroups(List<ParamsGroup> groups) {
        this.groups = groups;
    }

    public List<ParamsGroup> getGroups() {
        return groups;
    }

    public static class ParamsGroupBuilder {

        private ParamsGroup instance = new ParamsGroup();

        /**
         * A blank string keeps the current logic; any other text is stored without being checked
         * against LogicalTypeEnums.
         */
        public ParamsGroupBuilder logic(String logic) {
            if (StringUtils.isNotBlank(logic)) {
                instance.setLogic(logic);
            }
            return this;
        }

        /**
         * A null enum keeps the current logic; otherwise the constant's name is stored.
         */
        public ParamsGroupBuilder logic(LogicalTypeEnums logicEnum) {
            if (logicEnum != null) {
                instance.setLogic(logicEnum.name());
            }
            return this;
        }

        /**
         * and() and or() simply overwrite the logic, so the last of them called wins.
         */
        public ParamsGroupBuilder and() {
            instance.setLogic(LogicalTypeEnums.AND.name());
            return this;
        }

        public ParamsGroupBuilder or() {
            instance.setLogic(LogicalTypeEnums.OR.name());
            return this;
        }

        /**
         * Replaces the whole list, which drops conditions added before. Example: param("a",1)
         * followed by params(list) leaves only list; params(null) leaves an empty list.
         */
        public ParamsGroupBuilder params(List<Param> params) {
            if (params != null) {
                instance.setParams(params);
            } else {
                instance.setParams(new ArrayList<>());
            }
            return this;
        }

        /**
         * Like params, this replaces any nested groups added earlier, and null becomes an empty
         * list.
         */
        public ParamsGroupBuilder groups(List<ParamsGroup> groups) {
            if (groups != null) {
                instance.setGroups(groups);
            } else {
                instance.setGroups(new ArrayList<>());
            }
            return this;
        }

        public ParamsGroupBuilder param(Param param) {
            instance.addParam(param);
            return this;
        }

        /**
         * Each overload appends a new condition built from its arguments, so several calls create
         * several conditions.
         */
        public ParamsGroupBuilder param(@NonNull String name, Object value) {
            instance.addParam(new Param(name, value));
            return this;
        }

        public ParamsGroupBuilder param(@NonNull String name, Object value, String qt) {
            instance.addParam(new Param(name, value, qt));
            return this;
        }

        public ParamsGroupBuilder param(@NonNull String name, Object value, boolean matchCase) {
            instance.addParam(new Param(name, value, matchCase));
            return this;
        }

        public ParamsGroupBuilder param(@NonNull String name, Object value, String qt, boolean matchCase) {
            instance.addParam(new Param(name, value, qt, matchCase));
            return this;
        }

        /**
         * Appends a nested group; the group is stored as given, null included.
         */
        public ParamsGroupBuilder group(ParamsGroup group) {
            instance.addGroup(group);
            return this;
        }

        public ParamsGroup build() {
            return instance;
        }

    }


}

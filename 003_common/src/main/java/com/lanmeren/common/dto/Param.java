/*
 * A single query condition carried as JSON, with unknown properties ignored on reading. It
 * defaults to the EQ query type and case-sensitive matching. It can be built through chained
 * constructors or through ParamBuilder, which fills one Param through its setters.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanmeren.common.enums.QueryTypeEnums;

/**
 * 单个查询条件：属性名、值、查询类型(QueryTypeEnums的名称)和是否区分大小写
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Param implements BaseParam {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    /**
     * Holds an enum constant's name as text, e.g. "EQ", not the enum itself.
     */
    private String qt = QueryTypeEnums.EQ.name();

    private boolean matchCase = true;

    public Param() {
    }

    public Param(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Param(String name, Object value, String qt) {
        this(name, value);
        this.qt = qt;
    }

    public Param(String name, Object value, boolean matchCase) {
        this(name, value);
        this.matchCase = matchCase;
    }

    /**
     * Applies qt through the three-argument constructor, then overrides the default matchCase.
     */
    public Param(String name, Object value, String qt, boolean matchCase) {
        this(name, value, qt);
        this.matchCase = matchCase;
    }

    /**
     * Always false here, since a Param holds a single condition.
     */
    @Override
    public boolean isGroup() {
        return false;
    }

    public static ParamBuilder builder() {
        return new ParamBuilder();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    public static class ParamBuilder {

        private Param instance = new Param();

        public ParamBuilder name(String name) {
            instance.setName(name);
            return this;
        }

        public ParamBuilder value(Object value) {
            instance.setValue(value);
            return this;
        }

        /**
         * Stores qt.name(), so a null argument throws NullPointerException.
         */
        public ParamBuilder qt(QueryTypeEnums qt) {
            instance.setQt(qt.name());
            return this;
        }

        public ParamBuilder matchCase(boolean matchCase) {
            instance.setMatchCase(matchCase);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so later calls on the builder still
         * change the returned Param.
         */
        public Param build() {
            return instance;
        }
    }
}

/*
 * Describes the final RETURN step of a Cypher query: which element to return (start node,
 * relationship, end node or whole path), which function to wrap it in, and an optional alias. A
 * new object returns NODES of the PATH and has no alias. The builder starts from these same
 * defaults and only overrides what it is given.
 */
package com.lanmeren.jt.common.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Setter;

/**
 * 用于描述Cypher最后一步的结构
 */
public class ReturnParam implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Jackson writes and reads each constant under its own name.
   */
  public static enum ResultDataEnums {
    /** 源点 */
    @JsonProperty("START")
    START,
    @JsonProperty("RELATIONSHIP")
    RELATIONSHIP,
    /** 终点 */
    @JsonProperty("END")
    END,
    @JsonProperty("PATH")
    PATH;
  }

  public static enum FuncEnums {
    @JsonProperty("NODES")
    NODES,
    @JsonProperty("RELATIONSHIPS")
    RELATIONSHIPS,
    @JsonProperty("TYPE")
    TYPE,
    @JsonProperty("DISTINCT")
    DISTINCT,
    @JsonProperty("COUNT")
    COUNT,
    @JsonProperty("NONE")
    NONE;
  }

  @Setter
  private ResultDataEnums type = ResultDataEnums.PATH;

  @Setter
  private FuncEnums func = FuncEnums.NODES;

  @Setter
  private String alias;

  public ResultDataEnums getType() {
    return type;
  }

  public FuncEnums getFunc() {
    return func;
  }

  public String getAlias() {
    return alias;
  }

  public static ReturnParamBuilder builder() {
    return new ReturnParamBuilder();
  }

  public static class ReturnParamBuilder {

    private ReturnParam instance = new ReturnParam();

    public ReturnParamBuilder type(ReturnParam.ResultDataEnums type) {
      instance.setType(type);
      return this;
    }

    public ReturnParamBuilder func(ReturnParam.FuncEnums func) {
      instance.setFunc(func);
      return this;
    }

    public ReturnParamBuilder alias(String alias) {
      instance.setAlias(alias);
      return this;
    }

    /**
     * Returns the builder's own instance, not a copy, so using the builder again after build
     * changes the object it already returned.
     */
    public ReturnParam build() {
      return this.instance;
    }
  }
}

/*
 * Shared base for request parameter objects. It holds a table name, a join specification, a single
 * condition or a condition group, an extension condition pair of the same shape, and a map whose
 * keys combine an operator prefix with a property name. getUsefulParam and getUsefulExtParam
 * choose which of each pair applies, with the group taking precedence.
 */
package com.lanmeren.common.dto;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ParamPart implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 数据库表名或视图名称
     */
    private String tableName;
    /*
     *     left_{t1}_id_{EQ}_{t2}_name
     *
     * */
    private String joinPart;
    /**
     * 或者参数连接规则，如果params不为空，则params为最新参数传递方式
     * 单个参数内容传递，主要为了兼容表达式类型参数传递
     */
    private Param param;
    /**
     * 查询条件组, 如果不为空此参数优先启用，如果存在and/or递归其实现方式，如果没有，与params一致
     */
    private ParamsGroup params;
    /**
     * 扩展参数，不建议
     */
    private Param extParam;
    /**
     * 扩展参数，不建议
     */
    private ParamsGroup extParams;

    /**
     * 特殊参数传递，key为操作符 +propertyName所组成，如:
     * IN_id ， 比如原始参数为 List<Integer> ids，那么我们需要以key=IN_id,val=ids传递
     * LK_name, 如果key=LK_name,val="张，"则是name 以"张"开头。如果val="，张"则是name以"张"结尾
     * LR_name, 如果key=LR_name,val="(大连","东莞"] , 则是按照正则查询。左边括号代表包括当前，右边反括号则不包括，如"[大连","东莞"]。就是大连到东莞
     */
    private Map<String, Object> paramMap;

    /**
     * params不为空时返回params，否则返回param
     *
     * @return
     */
    public BaseParam getUsefulParam() {
        // Example: when both params and param are set, the group is returned and param is ignored;
        // when neither is set, the result is null.
        if (this.params != null) {
            return this.params;
        }
        return this.param;
    }

    /**
     * extParams不为空时返回extParams，否则返回extParam
     *
     * @return
     */
    public BaseParam getUsefulExtParam() {
        if (this.extParams != null) {
            return this.extParams;
        }
        return this.extParam;
    }

    public void setTableName(String tableName) {
        // Every non-word character is removed, so "t_user.v1" becomes "t_userv1". A blank or null
        // name is ignored and leaves any earlier value in place.
        if (StringUtils.isNotBlank(tableName)) {
            this.tableName = tableName.replaceAll("[^\\w]", "");
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setJoinPart(String joinPart) {
        this.joinPart = joinPart;
    }

    public String getJoinPart() {
        return joinPart;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public ParamsGroup getParams() {
        return params;
    }

    public void setParams(ParamsGroup params) {
        this.params = params;
    }

    public Param getExtParam() {
        return extParam;
    }

    public void setExtParam(Param extParam) {
        this.extParam = extParam;
    }

    public ParamsGroup getExtParams() {
        return extParams;
    }

    public void setExtParams(ParamsGroup extParams) {
        this.extParams = extParams;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}

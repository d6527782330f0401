/*
 * Carries the parameters of an aggregate query: database, measurement, retention policies,
 * per-column function specs, group-by clauses, series paging, time zone and gap filling. Callers
 * build it up through setters and the add methods, and the add methods create their lists on first
 * use. The fill method is normalized to a FillMethod code before it is stored. ColumnParam
 * describes one column: a function name, the column name, an outer function and an alias.
 */
package com.lanmeren.jt.common.dto;

import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.jt.common.enums.FillMethod;
import com.lanmeren.jt.common.enums.QueryFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询聚合函数的参数
 */
@Slf4j
public class QueryFuncParams extends QueryParams {

  private static final long serialVersionUID = 1L;

  /** 声明要用哪些列参与聚合查询 */
  @Getter
  @Setter
  List<ColumnParam> columnParams;

  /** 数据库名称 */
  @Getter
  @Setter
  private String database;
  /** 声明要查询的表 */
  @Getter
  @Setter
  private String measurement;
  /** 在多个保留策略中搜索数据时进行声明 */
  @Getter
  @Setter
  private String[] retentionPolicys;
  /** 聚合查询时的group子句 */
  @Getter
  @Setter
  private ArrayList<String> groupBys;

  /** 对结果分组的分页信息 */
  @Getter
  @Setter
  private Page seriesPage;

  /** 时间戳格式化时用到的时区，默认是Asia/Shanghai */
  @Getter
  @Setter
  private String tz = "Asia/Shanghai";

  /** 数据间隔为空时填充的值 */
  @Getter
  @Setter
  private Integer fillNum;

  @Getter
  private String fillMethod;

  /**
   * Accepts a FillMethod constant name in any case and stores that constant's code, e.g. "Linear"
   * becomes LINEAR, which stores "linear". A blank value, or a name that matches no constant,
   * leaves the previous value in place. An unknown name is only logged.
   */
  public void setFillMethod(String value) {
    if (StringUtils.isNotBlank(value)) {
      try {
        FillMethod fillMethod = FillMethod.valueOf(value.toUpperCase());
        this.fillMethod = fillMethod.getCode();
      } catch (Exception e) {
        log.error("不支持设定的填充方式（" + value + "）");
      }
    }
  }

  /**
   * Creates the list on first use, so a new object needs no setup. A list set earlier through
   * setColumnParams is appended to, not replaced.
   */
  public void addColumnParams(ColumnParam columnParam) {
    if (columnParams == null)
      columnParams = new ArrayList<>();
    columnParams.add(columnParam);
  }

  public void addGroupBy(String groupBy) {
    if (groupBys == null)
      groupBys = new ArrayList<>();
    groupBys.add(groupBy);
  }

  /**
   * 聚合查询的列参数
   */
  @Getter
  @Setter
  @NoArgsConstructor
  @AllArgsConstructor
  @Builder
  public static class ColumnParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 函数名称 */
    @Getter
    private String func;
    /** 列名称 */
    @NonNull
    private String name;
    /** func名对应的函数实现的外层函数 */
    private String funcParam;
    /** 满足条件的数据集的别名 */
    private String alias;

    /**
     * Stores the constant's name, e.g. QueryFunc.MOVING_AVERAGE becomes "MOVING_AVERAGE"; a null
     * argument throws NullPointerException.
     */
    public void setFunc(QueryFunc queryFunc) {
      this.func = queryFunc.name();
    }

    /**
     * Takes any text without checking it, so function names outside QueryFunc can be used. Both
     * overloads write the same field.
     */
    public void setFunc(String func) {
      this.func = func;
    }
  }
}

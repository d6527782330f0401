/*
 * Lists InfluxDB function names in four groups: aggregation, selection, transformation and
 * prediction. ColumnParam.setFunc stores a constant's name as text, such as "CUMULATIVE_SUM".
 */
package com.lanmeren.jt.common.enums;

/**
 * 
 * influxDB所有的聚合函数
 * 
 */
public enum QueryFunc {
    /** 聚合函数 */
    COUNT, DISTINCT, INTEGRAL, MEAN, MEDIAN, MODE, SPREAD, STDDEV, SUM,

    /** 选择函数 */
    BOTTOM, FIRST, LAST, MAX, MIN, PERCENTILE, SAMPLE, TOP,

    /** 转换函数 */
    ABS, ACOS, ASIN, ATAN, ATAN2, CEIL, COS, CUMULATIVE_SUM, DERIVATIVE, DIFFERENCE, ELAPSED, EXP,
    FLOOR, LN, LOG, LOG2, LOG10, MOVING_AVERAGE, NON_NEGATIVE_DERIVATIVE, NON_NEGATIVE_DIFFERENCE,
    POW, ROUND, SIN, SQRT, TAN,

    /** 预测函数 **/
    HOLT_WINTERS, HOLT_WINTERS_WITH_FIT
}

/*
 * A shared response body holding a code, a message, and optional list, page and map data. The
 * factory methods differ only in code and default message: success uses ResultCode.SUCCESS and
 * error uses INTERNAL_ERROR. Null fields are left out of the JSON, and unknown ones are ignored on
 * reading.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmeren.common.enums.ResultCode;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.persistence.Page;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口统一返回对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    private List<?> dataList;

    private Page page;

    private Map<String, Object> dataMap;

    public static Result success() {
        return success(ResultCode.SUCCESS.getMessage());
    }

    public static Result success(String message) {
        // Goes through error(code, message) with the success code, so both kinds of result are
        // built the same way.
        return error(ResultCode.SUCCESS.getCode(), message);
    }

    public static Result error() {
        return error(ResultCode.INTERNAL_ERROR.getMessage());
    }

    public static Result error(String message) {
        return error(ResultCode.INTERNAL_ERROR.getCode(), message);
    }

    public static Result error(String code, String message) {
        Result result = new Result();
        result.setCode(code);
        result.setMessage(message);
        // Only code and message are set, so with NON_NULL a new result serializes as just those
        // two fields until data is added.
        return result;
    }

    public void putDataMapItem(String key, Object value) {
        // The map is created on the first put, so getDataMap returns null until an item has been
        // added.
        if (dataMap == null) {
            dataMap = new HashMap<>(8);
        }
        dataMap.put(key, value);
    }

    /**
     * dataList中的数据转换为指定类型
     */
    public <T> List<T> getEntitys(Class<T> entity) {
        // Null stays null instead of becoming an empty list.
        if (dataList == null) {
            return null;
        }
        // The elements, for example maps read back from JSON, are converted through the project's
        // JSONArray rather than cast.
        return new JSONArray((List) dataList).toJavaList(entity);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<?> getDataList() {
        return dataList;
    }

    public void setDataList(List<?> dataList) {
        this.dataList = dataList;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }
}

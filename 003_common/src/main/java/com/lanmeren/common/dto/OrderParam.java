/*
 * Serializable sort specification holding a property name and a direction string. The direction
 * defaults to the name of OrderTypeEnums.DESC and is set only from that enum.
 */
package com.lanmeren.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.lanmeren.common.enums.OrderTypeEnums;

import java.io.Serializable;

/**
 * 排序参数，按照默认倒序方式
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderParam implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 排序属性名
     */
    private String name;
    /**
     * asc or desc
     */
    private String type = OrderTypeEnums.DESC.name();

    public OrderParam() {
    }

    public OrderParam(String name) {
        this.name = name;
    }

    public OrderParam(String name, OrderTypeEnums orderType) {
        this.name = name;
        this.type = orderType.name();
    }

    /**
     * Stores the enum constant's name, so getType returns a String; a null enum throws
     * NullPointerException.
     */
    public void setType(OrderTypeEnums typeEnum) {
        this.type = typeEnum.name();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }


}

/*
 * Holds one action option's name and full query, read from JSON while ignoring any fields it does
 * not declare.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Getter;
import lombok.Setter;

/**
 * 动作选项的详细信息
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionOptionInfo {

    private String name;

    /**
     * Binds the snake_case JSON key full_query to the camelCase field.
     */
    @JsonProperty("full_query")
    private String fullQuery;
}

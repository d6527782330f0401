/*
 * Maps the result part of a dialogue reply. Snake_case ids are bound by @JsonProperty, unknown
 * JSON fields are dropped, and the context stays a loosely typed JSON object.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanmeren.common.json.JSONObject;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 对话接口返回的result部分
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitResultData {

    private String version;

    private String timestamp;

    @JsonProperty("service_id")
    private String serviceId;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("log_id")
    private String logId;

    /**
     * Kept as a generic JSON object, so any context shape the service returns is held without a
     * matching class.
     */
    private JSONObject context;

    /**
     * Each entry is one response of the reply, typed by UnitResponseData.
     */
    private List<UnitResponseData> responses;
}

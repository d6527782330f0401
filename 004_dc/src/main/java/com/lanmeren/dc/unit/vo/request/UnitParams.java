/*
 * The top-level body of a dialogue request, with snake_case JSON keys and Lombok-generated getters
 * and setters.
 */
package com.lanmeren.dc.unit.vo.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public class UnitParams {
    @Setter
    @NonNull
    private String version = "3.0";

    @JsonProperty("service_id")
    @Setter
    private String serviceId;

    @JsonProperty("skill_ids")
    @Setter
    private List<String> skillIds;

    @JsonProperty("log_id")
    @Setter
    @NonNull
    private String logId;

    @JsonProperty("session_id")
    @Setter
    @NonNull
    private String sessionId;

    @Setter
    @NonNull
    private UnitRequestParams request;

}

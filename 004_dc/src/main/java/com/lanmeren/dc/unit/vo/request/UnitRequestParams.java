/*
 * The inner request of a dialogue call, holding the terminal id, the user's text and an optional
 * query_info string.
 */
package com.lanmeren.dc.unit.vo.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public class UnitRequestParams {
    /**
     * 终端ID（对话用户的唯一标识）
     */
    @JsonProperty("terminal_id")
    @Setter
    @NonNull
    private String terminalId;
    /**
     * 用户说的话
     */
    @Setter
    @NonNull
    private String query;
    // 自定义扩展信息内容

    @JsonProperty("query_info")
    @Setter
    private String queryInfo;
}

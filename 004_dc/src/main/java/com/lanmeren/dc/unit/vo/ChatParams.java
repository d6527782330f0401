/*
 * Carries one chat turn's query, session id, log id and terminal id.
 */
package com.lanmeren.dc.unit.vo;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public class ChatParams {
    @Setter
    private String query;
    @Setter
    private String sessionId;
    @Setter
    @NonNull
    private String logId;
    @Setter
    @NonNull
    private String terminalId;

    /**
     * Replaces a null sessionId with an empty string and stores it, so this getter never returns
     * null; Lombok does not generate its own getter for this field.
     */
    public String getSessionId() {
        if (this.sessionId == null) {
            this.sessionId = "";
        }
        return sessionId;
    }
}

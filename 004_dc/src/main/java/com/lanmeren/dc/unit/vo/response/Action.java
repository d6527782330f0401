/*
 * One reply action from a dialogue response, bound by Jackson from keys such as action_id and
 * custom_reply, with its choices held as ActionOption entries.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Action {
    /**
     * The field and its setter carry the same JSON name, so reading and writing both use
     * action_id; the unannotated getter is linked to it through the field.
     */
    @JsonProperty("action_id")
    private String actionId;
    private String say;

    @JsonProperty("custom_reply")
    private String customReply;
    private String type;
    /**
     * A boxed Integer, so an absent confidence stays null instead of 0; callers that unbox it need
     * to check for null first.
     */
    private Integer confidence;
    private List<ActionOption> options;

    @JsonProperty("action_id")
    public void setActionId(final String actionId) {
        this.actionId = actionId;
    }

    public void setSay(final String say) {
        this.say = say;
    }

    @JsonProperty("custom_reply")
    public void setCustomReply(final String customReply) {
        this.customReply = customReply;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setConfidence(final Integer confidence) {
        this.confidence = confidence;
    }

    public void setOptions(final List<ActionOption> options) {
        this.options = options;
    }

    public String getActionId() {
        return actionId;
    }

    public String getSay() {
        return say;
    }

    public String getCustomReply() {
        return customReply;
    }

    public String getType() {
        return type;
    }

    public Integer getConfidence() {
        return confidence;
    }

    public List<ActionOption> getOptions() {
        return options;
    }
}

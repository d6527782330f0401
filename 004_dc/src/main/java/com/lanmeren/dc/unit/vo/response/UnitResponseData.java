/*
 * The main body of a dialogue response: status and message, the origin, reply actions, the intent
 * schema, the raw query, sentiment data, query-understanding results and slot history. Actions,
 * schema and quRes are bound to classes, while sentiment_analysis and slot_history stay as the
 * project's JSON types and are read by key.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.json.JSONObject;

import java.util.List;

public class UnitResponseData {
    /**
     * A primitive int, so a reply without status leaves it at 0, which cannot be told apart here
     * from a status of 0 that was sent.
     */
    private int status;
    private String msg;
    private String origin;
    /**
     * Each Action carries its own options list; the list is null when actions is absent from the
     * reply.
     */
    private List<Action> actions;
    /**
     * Schema wraps intents, each with slots and a SubInfo, so the path to a slot value is schema,
     * intents, slots, slotValues.
     */
    private Schema schema;

    @JsonProperty("raw_query")
    private String rawQuery;

    @JsonProperty("sentiment_analysis")
    private JSONObject sentimentAnalysis;

    @JsonProperty("qu_res")
    private QuRes quRes;

    @JsonProperty("slot_history")
    private JSONArray slotHistory;

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setOrigin(final String origin) {
        this.origin = origin;
    }

    public void setActions(final List<Action> actions) {
        this.actions = actions;
    }

    public void setSchema(final Schema schema) {
        this.schema = schema;
    }

    @JsonProperty("raw_query")
    public void setRawQuery(final String rawQuery) {
        this.rawQuery = rawQuery;
    }

    @JsonProperty("sentiment_analysis")
    public void setSentimentAnalysis(final JSONObject sentimentAnalysis) {
        this.sentimentAnalysis = sentimentAnalysis;
    }

    @JsonProperty("qu_res")
    public void setQuRes(final QuRes quRes) {
        this.quRes = quRes;
    }

    @JsonProperty("slot_history")
    public void setSlotHistory(final JSONArray slotHistory) {
        this.slotHistory = slotHistory;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrigin() {
        return origin;
    }

    public List<Action> getActions() {
        return actions;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getRawQuery() {
        return rawQuery;
    }

    public JSONObject getSentimentAnalysis() {
        return sentimentAnalysis;
    }

    public QuRes getQuRes() {
        return quRes;
    }

    public JSONArray getSlotHistory() {
        return slotHistory;
    }
}

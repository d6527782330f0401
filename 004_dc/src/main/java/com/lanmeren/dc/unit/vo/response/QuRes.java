/*
 * A query-understanding result: the chosen result under qu_res_chosen and the candidates under
 * qu_candidates, both held as the project's JSON types, so consumers read them by key.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanmeren.common.json.JSONArray;
import com.lanmeren.common.json.JSONObject;

public class QuRes {
    @JsonProperty("qu_res_chosen")
    private JSONObject quResChosen;
    /**
     * An array rather than a list of classes, so the shape of each element is not checked when the
     * reply is bound.
     */
    @JsonProperty("qu_candidates")
    private JSONArray quCandidates;

    @JsonProperty("qu_res_chosen")
    public void setQuResChosen(final JSONObject quResChosen) {
        this.quResChosen = quResChosen;
    }

    @JsonProperty("qu_candidates")
    public void setQuCandidates(final JSONArray quCandidates) {
        this.quCandidates = quCandidates;
    }

    public JSONObject getQuResChosen() {
        return quResChosen;
    }

    public JSONArray getQuCandidates() {
        return quCandidates;
    }
}

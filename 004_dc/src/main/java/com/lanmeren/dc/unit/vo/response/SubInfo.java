/*
 * The SLU details of an Intent: the SLU intent name, its tag strings and a MatchInfo telling how
 * the match was made.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SubInfo {
    @JsonProperty("slu_intent")
    private String sluIntent;

    /**
     * A list of plain strings bound from slu_tags, and null when that key is absent.
     */
    @JsonProperty("slu_tags")
    private List<String> sluTags;

    /**
     * Leads to MatchInfo and from there to MatchTemplate, the deepest typed level of this branch.
     */
    @JsonProperty("match_info")
    private MatchInfo matchInfo;

    @JsonProperty("slu_intent")
    public void setSluIntent(final String sluIntent) {
        this.sluIntent = sluIntent;
    }

    @JsonProperty("slu_tags")
    public void setSluTags(final List<String> sluTags) {
        this.sluTags = sluTags;
    }

    @JsonProperty("match_info")
    public void setMatchInfo(final MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public String getSluIntent() {
        return sluIntent;
    }

    public List<String> getSluTags() {
        return sluTags;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }
}

/*
 * Records how an intent was matched: who produced the match (from_who), the matched query text and
 * the MatchTemplate used.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MatchInfo {
    @JsonProperty("from_who")
    private String fromWho;

    @JsonProperty("match_query")
    private String matchQuery;

    /**
     * Bound to a nested MatchTemplate; MatchInfo itself is reached from SubInfo.matchInfo, which
     * hangs off Intent.sluInfo.
     */
    @JsonProperty("match_template")
    private MatchTemplate matchTemplate;

    @JsonProperty("from_who")
    public void setFromWho(final String fromWho) {
        this.fromWho = fromWho;
    }

    @JsonProperty("match_query")
    public void setMatchQuery(final String matchQuery) {
        this.matchQuery = matchQuery;
    }

    @JsonProperty("match_template")
    public void setMatchTemplate(final MatchTemplate matchTemplate) {
        this.matchTemplate = matchTemplate;
    }

    public String getFromWho() {
        return fromWho;
    }

    public String getMatchQuery() {
        return matchQuery;
    }

    public MatchTemplate getMatchTemplate() {
        return matchTemplate;
    }
}

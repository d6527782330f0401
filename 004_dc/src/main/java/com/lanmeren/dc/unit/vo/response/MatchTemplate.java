/*
 * Template-match details: the template id, the pattern that matched, and two Float thresholds read
 * from real_threshold and threshold.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MatchTemplate {
    /**
     * A boxed Integer, so an absent template_id stays null; the two thresholds are boxed Floats
     * and behave the same way.
     */
    @JsonProperty("template_id")
    private Integer templateId;
    @JsonProperty("match_pattern")
    private String matchPattern;
    /**
     * realThreshold and threshold are separate keys, and nothing here compares them or derives one
     * from the other.
     */
    @JsonProperty("real_threshold")
    private Float realThreshold;
    private Float threshold;

    @JsonProperty("template_id")
    public void setTemplateId(final Integer templateId) {
        this.templateId = templateId;
    }

    @JsonProperty("match_pattern")
    public void setMatchPattern(final String matchPattern) {
        this.matchPattern = matchPattern;
    }

    @JsonProperty("real_threshold")
    public void setRealThreshold(final Float realThreshold) {
        this.realThreshold = realThreshold;
    }

    public void setThreshold(final Float threshold) {
        this.threshold = threshold;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public String getMatchPattern() {
        return matchPattern;
    }

    public Float getRealThreshold() {
        return realThreshold;
    }

    public Float getThreshold() {
        return threshold;
    }
}

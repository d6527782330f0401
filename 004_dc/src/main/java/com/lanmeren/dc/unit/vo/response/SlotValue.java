/*
 * One value filling a slot: the word as spoken and its normalized form, a confidence, its
 * position, optional sub-slots and a merge method, with snake_case keys bound through the
 * annotated fields and setters.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SlotValue {
    @JsonProperty("original_word")
    private String originalWord;

    /**
     * Kept alongside original_word, and nothing here derives one word from the other.
     */
    @JsonProperty("normalized_word")
    private String normalizedWord;

    private Float confidence;

    /**
     * Bound from session_offset. Like begin and length, it is a boxed Integer, so absent positions
     * stay null and must be checked before arithmetic.
     */
    @JsonProperty("session_offset")
    private Integer sessionOffset;

    private Integer begin;

    private Integer length;

    /**
     * Each entry is a Slot whose slotValues are again SlotValue objects, so a value tree can be
     * walked recursively until subSlots is null or empty.
     */
    @JsonProperty("sub_slots")
    private List<Slot> subSlots;

    /**
     * Kept as a plain string, and no constants or checks restrict its values here.
     */
    @JsonProperty("merge_method")
    private String mergeMethod;

    @JsonProperty("original_word")
    public void setOriginalWord(final String originalWord) {
        this.originalWord = originalWord;
    }

    @JsonProperty("normalized_word")
    public void setNormalizedWord(final String normalizedWord) {
        this.normalizedWord = normalizedWord;
    }

    public void setConfidence(final Float confidence) {
        this.confidence = confidence;
    }

    @JsonProperty("session_offset")
    public void setSessionOffset(final Integer sessionOffset) {
        this.sessionOffset = sessionOffset;
    }

    public void setBegin(final Integer begin) {
        this.begin = begin;
    }

    public void setLength(final Integer length) {
        this.length = length;
    }

    @JsonProperty("sub_slots")
    public void setSubSlots(final List<Slot> subSlots) {
        this.subSlots = subSlots;
    }

    @JsonProperty("merge_method")
    public void setMergeMethod(final String mergeMethod) {
        this.mergeMethod = mergeMethod;
    }

    public String getOriginalWord() {
        return originalWord;
    }

    public String getNormalizedWord() {
        return normalizedWord;
    }

    public Float getConfidence() {
        return confidence;
    }

    public Integer getSessionOffset() {
        return sessionOffset;
    }

    public Integer getBegin() {
        return begin;
    }

    public Integer getLength() {
        return length;
    }

    public List<Slot> getSubSlots() {
        return subSlots;
    }

    public String getMergeMethod() {
        return mergeMethod;
    }
}

/*
 * One recognised intent from a response schema: its name, its confidence, its SLU details in
 * SubInfo and its filled slots.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Intent {
    @JsonProperty("intent_name")
    private String intentName;

    /**
     * A boxed Float, so a missing intent_confidence is null rather than 0.
     */
    @JsonProperty("intent_confidence")
    private Float intentConfidence;

    @JsonProperty("slu_info")
    private SubInfo sluInfo;

    /**
     * Has no JSON rename, so the key is slots; each Slot can hold further Slots through
     * SlotValue.subSlots, which makes the structure recursive.
     */
    private List<Slot> slots;

    @JsonProperty("intent_name")
    public void setIntentName(final String intentName) {
        this.intentName = intentName;
    }

    @JsonProperty("intent_confidence")
    public void setIntentConfidence(final Float intentConfidence) {
        this.intentConfidence = intentConfidence;
    }

    @JsonProperty("slu_info")
    public void setSluInfo(final SubInfo sluInfo) {
        this.sluInfo = sluInfo;
    }

    public void setSlots(final List<Slot> slots) {
        this.slots = slots;
    }

    public String getIntentName() {
        return intentName;
    }

    public Float getIntentConfidence() {
        return intentConfidence;
    }

    public SubInfo getSluInfo() {
        return sluInfo;
    }

    public List<Slot> getSlots() {
        return slots;
    }
}

/*
 * One slot of an intent, named by slot_name, with its values; because a SlotValue can hold
 * sub_slots, Slots nest recursively.
 */
package com.lanmeren.dc.unit.vo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Slot {
    @JsonProperty("slot_name")
    private String slotName;

    /**
     * Null when the key is absent and an empty list when the reply sends an empty array, so
     * callers see two distinct cases.
     */
    @JsonProperty("slot_values")
    private List<SlotValue> slotValues;

    @JsonProperty("slot_name")
    public void setSlotName(final String slotName) {
        this.slotName = slotName;
    }

    @JsonProperty("slot_values")
    public void setSlotValues(final List<SlotValue> slotValues) {
        this.slotValues = slotValues;
    }

    public String getSlotName() {
        return slotName;
    }

    public List<SlotValue> getSlotValues() {
        return slotValues;
    }
}

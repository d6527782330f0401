/*
 * Groups two optional JSON objects for a dialogue request, attributes and slot_updates, held as
 * the project's JSONObject type, so their inner keys are not bound to fields here.
 */
package com.lanmeren.dc.unit.vo.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanmeren.common.json.JSONObject;

public class ClientOption {
    private JSONObject attributes;

    @JsonProperty("slot_updates")
    private JSONObject slotUpdates;

    public void setAttributes(final JSONObject attributes) {
        this.attributes = attributes;
    }

    @JsonProperty("slot_updates")
    public void setSlotUpdates(final JSONObject slotUpdates) {
        this.slotUpdates = slotUpdates;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public JSONObject getSlotUpdates() {
        return slotUpdates;
    }
}

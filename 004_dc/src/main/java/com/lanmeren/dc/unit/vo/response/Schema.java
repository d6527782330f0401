/*
 * Wraps the list of Intent entries in a response; intents stays null when the key is absent.
 */
package com.lanmeren.dc.unit.vo.response;

import java.util.List;

public class Schema {
    private List<Intent> intents;

    public void setIntents(final List<Intent> intents) {
        this.intents = intents;
    }

    public List<Intent> getIntents() {
        return intents;
    }
}

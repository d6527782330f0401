/*
 * Pairs an option string with its ActionOptionInfo detail inside an Action's options list; each is
 * null when its key is absent.
 */
package com.lanmeren.dc.unit.vo.response;

public class ActionOption {
    private String option;
    private ActionOptionInfo info;

    public void setOption(final String option) {
        this.option = option;
    }

    public void setInfo(final ActionOptionInfo info) {
        this.info = info;
    }

    public String getOption() {
        return option;
    }

    public ActionOptionInfo getInfo() {
        return info;
    }
}

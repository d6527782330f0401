/*
 * Holds a speech-recognition reply as Jackson reads it, mapping the keys err_no and err_msg onto
 * camelCase fields and offering a success check.
 */
package com.lanmeren.dc.unit.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 语音识别处理结果
 *
 * <ul>
 *   <li>errNo = 0 , 成功</li>
 *   <li>errNo != 0 , 失败</li>
 * </ul>
 *
 */


public class AsrResult {

    /**
     * A primitive int, so a reply without err_no leaves it at 0, and isSuccess then reports
     * success.
     */
    @JsonProperty("err_no")
    private int errNo;

    @JsonProperty("err_msg")
    private String errMsg;

    private String sn;

    private List<String> result;

    /**
     * Reads errNo alone: err_no 0 gives true and any other value, such as 1, gives false; errMsg
     * and result are not consulted.
     */
    public boolean isSuccess() {
        return this.errNo == 0;
    }

    @JsonProperty("err_no")
    public void setErrNo(final int errNo) {
        this.errNo = errNo;
    }

    @JsonProperty("err_msg")
    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSn(final String sn) {
        this.sn = sn;
    }

    public void setResult(final List<String> result) {
        this.result = result;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSn() {
        return sn;
    }

    public List<String> getResult() {
        return result;
    }
}

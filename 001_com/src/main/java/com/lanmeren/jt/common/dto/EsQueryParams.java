/*
 * Adds an index name to the inherited query parameters and chooses which inherited parameter
 * holder a caller should read.
 */
package com.lanmeren.jt.common.dto;

import com.lanmeren.common.dto.BaseParam;
import com.lanmeren.common.dto.QueryParams;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class EsQueryParams extends QueryParams {

    private static final long serialVersionUID = 1L;

    private String index;

    /**
     * Returns getParams() when it is non-null and otherwise falls back to getParam(), which may
     * itself be null.
     */
    public BaseParam getUsefulParam() {
        if (this.getParams() != null) {
            return this.getParams();
        } else {
            return this.getParam();
        }
    }

}

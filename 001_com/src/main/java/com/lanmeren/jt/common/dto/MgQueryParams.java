/*
 * Adds the name of the collection to target to the inherited query parameters.
 */
package com.lanmeren.jt.common.dto;

import com.lanmeren.common.dto.QueryParams;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MgQueryParams extends QueryParams {
    private static final long serialVersionUID = 1L;
    private String collectionName;
}

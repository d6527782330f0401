/*
 * Extends the String-keyed operation parameters with the name of the index to act on.
 */
package com.lanmeren.jt.common.dto;

import com.lanmeren.common.dto.OperParams;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class EsCudParams extends OperParams<String> {
    private static final long serialVersionUID = 1L;
    private String index;
}

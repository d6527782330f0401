/*
 * Declares a parameterless option query and a product-option lookup keyed by an fnumber string.
 */
package com.lanmeren.dubbo.dcom;

import com.lanmeren.common.dto.Result;

public interface KingdeeDubboService {
    Result queryContractOptions();
    Result contractProductOptions(String fnumber);
}

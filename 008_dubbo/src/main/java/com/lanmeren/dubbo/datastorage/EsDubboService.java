/*
 * Declares a query taking EsQueryParams and four write operations (insert, update, save, delete)
 * that share the EsCudParams type, each returning a Result.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.dto.EsCudParams;
import com.lanmeren.jt.common.dto.EsQueryParams;

public interface EsDubboService {
    Result query(EsQueryParams esQueryParams);

    Result insert(EsCudParams esCudParams);

    Result update(EsCudParams esCudParams);

    Result save(EsCudParams esCudParams);

    Result delete(EsCudParams esCudParams);
}

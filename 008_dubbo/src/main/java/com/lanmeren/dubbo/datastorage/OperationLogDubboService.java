/*
 * Declares one save operation taking OperParams typed with Long; the parameter carries Spring's
 * RequestBody annotation.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;

import org.springframework.web.bind.annotation.RequestBody;

public interface OperationLogDubboService {
    Result save(@RequestBody OperParams<Long> operParams);
}

/*
 * Declares a query plus three save operations for nodes, relationships, or both, each save taking
 * OperParams typed with String.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.dto.NeoQueryParams;

public interface Neo4jDubboService {
    Result query(NeoQueryParams neoQueryParams);

    Result saveNode(OperParams<String> paramsStr);

    Result saveRelationship(OperParams<String> paramsStr);

    Result saveRelationAndNode(OperParams<String> paramsStr);
}

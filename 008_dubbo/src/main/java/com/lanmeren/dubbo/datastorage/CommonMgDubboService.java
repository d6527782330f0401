/*
 * Declares generic data operations, each returning a Result: insert, update, save and delete take
 * MgOperParams, query and count take MgQueryParams, and executeCommand takes a raw JSONObject.
 */
package com.lanmeren.dubbo.datastorage;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSONObject;
import com.lanmeren.jt.common.dto.MgOperParams;
import com.lanmeren.jt.common.dto.MgQueryParams;

public interface CommonMgDubboService {
    Result insert(MgOperParams mgOperParams);

    Result update(MgOperParams mgOperParams);

    Result save(MgOperParams mgOperParams);

    Result query(MgQueryParams mgQueryParams);

    Result delete(MgOperParams mgOperParams);

    Result count(MgQueryParams mgQueryParams);

    Result executeCommand(JSONObject jsi);
}

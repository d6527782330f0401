/*
 * Binds the shared base service contract to dictionary entries with Long ids.
 */
package com.lanmeren.dictionary.service;

import com.lanmeren.common.service.BaseService;
import com.lanmeren.dictionary.entity.DataDict;

public interface DataDictService extends BaseService<DataDict, Long> {

}

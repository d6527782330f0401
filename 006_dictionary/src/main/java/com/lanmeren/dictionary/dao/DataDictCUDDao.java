/*
 * Binds the shared create/update/delete DAO contract to dictionary entries with Long ids.
 */
package com.lanmeren.dictionary.dao;

import com.lanmeren.common.dao.BaseCUDDao;
import com.lanmeren.dictionary.entity.DataDict;

public interface DataDictCUDDao extends BaseCUDDao<DataDict, Long> {

}

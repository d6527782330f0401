/*
 * Binds the shared query DAO contract to dictionary entries with Long ids.
 */
package com.lanmeren.dictionary.dao;

import com.lanmeren.common.dao.BaseQueryDao;
import com.lanmeren.dictionary.entity.DataDict;

public interface DataDictQueryDao extends BaseQueryDao<DataDict, Long> {

}

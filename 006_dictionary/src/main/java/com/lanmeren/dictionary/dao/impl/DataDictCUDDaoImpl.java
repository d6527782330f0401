/*
 * Registers the MyBatis-based write DAO for dictionary entries as the Spring bean dataDictCUDDao,
 * inheriting all operations unchanged.
 */
package com.lanmeren.dictionary.dao.impl;

import com.lanmeren.common.dao.impl.MyBatisCUDDaoImpl;
import com.lanmeren.dictionary.dao.DataDictCUDDao;
import com.lanmeren.dictionary.entity.DataDict;

import org.springframework.stereotype.Repository;

@Repository("dataDictCUDDao")
public class DataDictCUDDaoImpl extends MyBatisCUDDaoImpl<DataDict, Long> implements DataDictCUDDao {

}

/*
 * Registers the MyBatis-based query DAO for dictionary entries as the Spring bean
 * dataDictQueryDao, inheriting all operations unchanged.
 */
package com.lanmeren.dictionary.dao.impl;

import com.lanmeren.common.dao.impl.MyBatisQueryDaoImpl;
import com.lanmeren.dictionary.dao.DataDictQueryDao;
import com.lanmeren.dictionary.entity.DataDict;

import org.springframework.stereotype.Repository;

@Repository("dataDictQueryDao")
public class DataDictQueryDaoImpl extends MyBatisQueryDaoImpl<DataDict, Long> implements DataDictQueryDao {

}

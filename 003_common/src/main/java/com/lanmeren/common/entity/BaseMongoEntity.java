/*
 * Base class for MongoDB entities, holding a generically typed id. The id is mapped with Spring
 * Data's @MongoId and carries a unique index, so every subclass shares this key.
 */
package com.lanmeren.common.entity;

import java.io.Serializable;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.MongoId;

/**
 * MongoDB实体基类
 */
public class BaseMongoEntity<ID> implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @Indexed(unique = true)
    @MongoId
    protected ID id;
    
    public void setId(ID id) {
        this.id = id;
    }
    
    public ID getId() {
        return this.id;
    }
    
}

/*
 * Starts a Spring application for the CRUD tests. It binds caller-defined entities to the generic
 * MyBatis DAOs and services, and every connection goes through a DynamicDataSource holding two
 * pools, keyed "default" and "second". Table and column metadata come from annotations on the
 * entities. Most DAO and service subclasses only fix type parameters; the overridden hooks are
 * newness by null id in TagDao and the root convention of parent id 0 in NodeService. ItemService
 * and Switcher use @SwitchDataSource("second") to run calls against the second pool, and Switcher
 * nests one switched call inside another. Mongo auto-configuration is excluded.
 */
package com.lanmeren.common.crud;

import com.lanmeren.common.annotation.SwitchDataSource;
import com.lanmeren.common.dao.impl.CommonDaoImpl;
import com.lanmeren.common.dao.impl.MyBatisCUDDaoImpl;
import com.lanmeren.common.dao.impl.MyBatisQueryDaoImpl;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.entity.BaseEntity;
import com.lanmeren.common.entity.EmptyEntity;
import com.lanmeren.common.entity.TreeEntity;
import com.lanmeren.common.enums.OrderTypeEnums;
import com.lanmeren.common.persistence.datasource.DynamicDataSource;
import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableField;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableName;
import com.lanmeren.common.service.impl.BaseCRUDServiceImpl;
import com.lanmeren.common.service.impl.BaseTreeServiceImpl;
import com.lanmeren.common.service.impl.CommonServiceImpl;
import com.zaxxer.hikari.HikariDataSource;
import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;

/** A caller's own entities, DAOs and services over the generic CRUD, on two databases. */
@SpringBootApplication(scanBasePackages = "com.lanmeren.common", exclude = MongoAutoConfiguration.class)
public class CrudFixtures {

    /**
     * Creates one pool per database name on the same server. CrudServiceTest also calls this
     * directly to load the schema into the second database before the switched calls write there.
     */
    static HikariDataSource pool(String db) {
        HikariDataSource ds = new HikariDataSource();
        ds.setJdbcUrl("jdbc:postgresql://127.0.0.1:55432/" + db);
        ds.setUsername("postgres");
        return ds;
    }

    @Bean
    DataSource dataSource() {
        DynamicDataSource routing = new DynamicDataSource();
        // The key "second" is the same string the @SwitchDataSource annotations below name. Map.of
        // refuses duplicate keys and null values, so both pools must be distinct and present.
        routing.setTargetDataSources(Map.of("default", pool("lanmeren_test"), "second", pool("lanmeren_second")));
        return routing;
    }

    /**
     * The default order is sort ascending. That is why findAll and unordered queries in the tests
     * list items by their sort values, for example a, b, c, d for sorts 1 to 4.
     */
    @Getter @Setter
    @TableName(value = "crud_item", orderBy = @OrderBy(value = "sort", order = OrderTypeEnums.ASC))
    public static class Item extends BaseEntity<Long> {
        private String name;
        private Integer sort;
        private String note;
        /**
         * The column name differs from the property name, so this mapping is what lets memo be
         * written and read back; tableFieldColumnsAreReadBack checks the round trip.
         */
        @TableField("memo_text")
        private String memo;
    }

    @Getter @Setter
    @TableName(value = "crud_node", tableAlias = "n")
    public static class Node extends TreeEntity<Node, Long> {
        /**
         * The parent object is stored only as its id: the column parent_id is read and written
         * through the nested property parent.id as a Long. A parent therefore only needs its id
         * set when saving a node.
         */
        @TableField(value = "parent_id", property = "parent.id", javaType = Long.class, query = true)
        private Node parent;
        private String name;
    }

    @Getter @Setter
    @TableName("crud_tag")
    public static class Tag extends EmptyEntity {
        private Long id;
        private String name;
    }

    @Repository
    public static class ItemCUDDao extends MyBatisCUDDaoImpl<Item, Long> {
    }

    @Repository
    public static class ItemQueryDao extends MyBatisQueryDaoImpl<Item, Long> {
    }

    @Repository
    public static class NodeCUDDao extends MyBatisCUDDaoImpl<Node, Long> {
    }

    @Repository
    public static class NodeQueryDao extends MyBatisQueryDaoImpl<Node, Long> {
    }

    @Repository
    public static class TagDao extends CommonDaoImpl<Tag> {
        /**
         * A Tag counts as new exactly when its id is null; any Tag with an id is treated as
         * existing.
         */
        protected boolean isNewData(Tag tag) {
            return tag.getId() == null;
        }
    }

    @Service
    public static class ItemService extends BaseCRUDServiceImpl<Item, Long> {
        /**
         * Same findList as the base service, but run under the "second" switch. The test expects
         * only rows inserted there.
         */
        @SwitchDataSource("second")
        public List<Item> findInSecond(QueryParams params) {
            return findList(params);
        }

        /**
         * The switch and a non-read-only transaction sit on the same method. The insert must land
         * in the second database, as the test later checks.
         */
        @SwitchDataSource("second")
        @Transactional(readOnly = false)
        public int insertInSecond(Item item) {
            return insert(item);
        }
    }

    /** Switches outside any transaction, around a nested switched call. */
    @Component
    public static class Switcher {
        @Autowired
        ItemService items;

        @SwitchDataSource("second")
        public List<Item> insertAndFindInSecond(Item item) {
            // This inner switched call returns inside the outer switch. The findList on the next
            // line must still read from "second"; the test expects the row inserted here plus any
            // inserted there earlier.
            items.insertInSecond(item);
            return items.findList(new QueryParams());
        }
    }

    @Service
    public static class NodeService extends BaseTreeServiceImpl<Node, Long> {
        /**
         * No-op hook, so nothing extra is done per child when a node moves.
         */
        public void preUpdateChild(Node parent, Node child) {
        }

        protected boolean parentIsRoot(Node node) {
            // The Long is unboxed and compared by value with 0L, so only a parent id of exactly 0
            // counts as the root.
            return node.getParentId() == 0L;
        }

        /**
         * Represents the root as a placeholder node with id 0, matching what parentIsRoot tests
         * for.
         */
        protected void setParentRoot(Node node) {
            Node root = new Node();
            root.setId(0L);
            node.setParent(root);
        }
    }

    @Service
    public static class TagService extends CommonServiceImpl<Tag> {
    }
}

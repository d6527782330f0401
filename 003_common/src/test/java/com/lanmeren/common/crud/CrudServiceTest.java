/*
 * Runs integration tests of the generic CRUD services against the databases set up in
 * CrudFixtures, emptying the three tables before each test. Each test drives the services and
 * checks results through them or through raw SQL via JdbcTemplate. The tests cover versioned and
 * batch writes, physical and logical deletes, query operators, groups and paging, annotated column
 * mapping, rejection of unknown conditions, parent-id chains in the tree service, the common
 * service over Tag, and data source switching. The helpers item and node build unsaved entities;
 * names runs a query and keeps the names in returned order.
 */
package com.lanmeren.common.crud;

import com.lanmeren.common.config.LanmeRenProperties;
import com.lanmeren.common.crud.CrudFixtures.Item;
import com.lanmeren.common.crud.CrudFixtures.ItemService;
import com.lanmeren.common.crud.CrudFixtures.Node;
import com.lanmeren.common.crud.CrudFixtures.NodeService;
import com.lanmeren.common.crud.CrudFixtures.Switcher;
import com.lanmeren.common.crud.CrudFixtures.Tag;
import com.lanmeren.common.crud.CrudFixtures.TagService;
import com.lanmeren.common.dao.BaseQueryDao;
import com.lanmeren.common.dao.impl.BaseCUDDaoImpl;
import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.OrderParam;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.ParamsGroup;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.enums.OrderTypeEnums;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.exception.ConcurrentModifyException;
import com.lanmeren.common.exception.DaoException;
import com.lanmeren.common.persistence.Page;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

@SpringBootTest(classes = CrudFixtures.class)
class CrudServiceTest {

    @Autowired
    ItemService items;
    @Autowired
    NodeService nodes;
    @Autowired
    TagService tags;
    @Autowired
    Switcher switcher;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    SqlSessionTemplate sqlSession;

    @BeforeEach
    void clean() {
        // TRUNCATE without RESTART IDENTITY leaves the id sequences counting across tests. That is
        // why the tree test restarts its own sequence to get predictable ids.
        jdbc.execute("TRUNCATE crud_item, crud_node, crud_tag");
    }

    static Item item(String name, int sort, String note) {
        Item item = new Item();
        item.setName(name);
        item.setSort(sort);
        item.setNote(note);
        return item;
    }

    private List<String> names(QueryParams params) {
        // Keeps only the names, in the order the service returned them, so assertions also check
        // ordering.
        return items.<Item>findList(params).stream().map(Item::getName).collect(Collectors.toList());
    }

    @Test
    void insertSaveAndVersionedUpdates() {
        Item a = item("a", 1, null);
        items.insert(a);
        // The insert filled the generated id back into a, and the stored row starts at version 1,
        // state "0", with a creation date.
        Item stored = items.findByPrimaryKey(a.getId());
        assertEquals(1, stored.getVersion());
        assertEquals("0", stored.getState());
        assertNotNull(stored.getCreateDate());

        stored.setName("a2");
        // The update date is set to the epoch on purpose; after save it is no longer 0, showing
        // save sets its own update date.
        stored.setUpdateDate(new Date(0));
        items.save(stored);
        Item stale = items.findByPrimaryKey(a.getId());
        assertEquals(2, stale.getVersion());
        assertNotEquals(0, stale.getUpdateDate().getTime());
        assertEquals("a2", stale.getName());
        // The stored version is now 2. Rewinding to 1 makes this copy stale: a versioned update
        // throws, update(stale, false) skips the check and touches 1 row, and save succeeds while
        // version control is off globally.
        stale.setVersion(1);
        assertThrows(ConcurrentModifyException.class, () -> items.update(stale));
        assertEquals(1, items.update(stale, false));
        LanmeRenProperties.useVersionControl(false);
        try {
            assertEquals(1, items.save(stale));
        } finally {
            // The switch is static and shared, so it is restored in finally to keep later tests
            // versioned even if the assertion fails.
            LanmeRenProperties.useVersionControl(true);
        }

        items.save(item("b", 2, null));
        items.insertAllByBatch(List.of(item("c", 3, null), item("d", 4, null)), "batcher");
        List<Item> all = items.findAll();
        assertEquals(List.of("a2", "b", "c", "d"), all.stream().map(Item::getName).collect(Collectors.toList()));
        assertEquals("batcher", all.get(3).getCreateBy());
        all.forEach(i -> i.setNote("batched"));
        assertEquals(2, LanmeRenProperties.getBatchSize());
        // With a batch size of 2, the four items go through as two batches, and the total reported
        // is still 4 updated rows.
        assertEquals(4, items.updateAllByBatch(all, "updater"));
        assertEquals(4, items.findListByProperty("note", "batched").size());
        assertEquals("updater", items.<Item>findByPrimaryKey(all.get(2).getId()).getUpdateBy());
        List<Item> fresh = items.findAll();
        // The first item's stored version is well past 1 after the earlier writes, so rewinding it
        // makes that row stale. The versioned batch then updates only the other 3.
        fresh.get(0).setVersion(1);
        assertEquals(3, items.updateAllByBatch(fresh, "updater"));
    }

    @Test
    void deletesAndLogicalDeletes() {
        // Items a to d are inserted with sorts 1 to 4. a is removed physically and b logically, so
        // queries see only c and d. The batch then logically deletes c and d, recording "remover"
        // as their updater. The raw count of 3 shows only a's row is really gone.
        items.insertAll(List.of(item("a", 1, null), item("b", 2, null), item("c", 3, null), item("d", 4, null)));
        List<Item> all = items.findAll();
        items.deleteByPrimaryKey(all.get(0).getId());
        items.logicDeleteByPrimaryKey(all.get(1).getId());
        assertEquals(List.of("c", "d"), names(new QueryParams()));
        items.logicDeleteAllByBatch(List.of(all.get(2).getId(), all.get(3).getId()), "remover");
        assertTrue(items.findAll().isEmpty());
        assertEquals("remover", jdbc.queryForObject("SELECT update_by FROM crud_item WHERE name = 'd'", String.class));
        assertEquals(3, jdbc.queryForObject("SELECT count(*) FROM crud_item", Integer.class));
    }

    @Test
    void findsByQueryParamsWithOrderAndPage() {
        // Fixture rows: Apple 1 "x", banana 2 null, cherry 3 "y", apricot 4 "x".
        items.insertAll(List.of(item("Apple", 1, "x"), item("banana", 2, null), item("cherry", 3, "y"), item("apricot", 4, "x")));
        assertEquals(List.of("Apple"), names(QueryParams.builder().param("name", "Apple").build()));
        // With the fourth argument false, the prefix "ap" matches "Apple" as well as "apricot".
        assertEquals(List.of("Apple", "apricot"), names(QueryParams.builder().param("name", "ap", "LEFT_LIKE", false).build()));
        assertEquals(List.of("banana"), names(QueryParams.builder().param("name", "nan", "LIKE").build()));
        assertEquals(List.of("banana", "cherry"), names(QueryParams.builder().param("sort", List.of(2, 3), "IN").build()));
        // BETWEEN includes both ends: sorts 2 and 3 give banana and cherry.
        assertEquals(List.of("banana", "cherry"), names(QueryParams.builder().param("sort", Map.of("start", 2, "end", 3), "BETWEEN").build()));
        assertEquals(List.of("banana"), names(QueryParams.builder().param("note", null, "NULL").build()));
        // In a parameter map, the key prefix "IN_" carries the operator for the field that
        // follows; sorts 1 and 3 give Apple and cherry.
        assertEquals(List.of("Apple", "cherry"), names(QueryParams.builder().paramMap(Map.of("IN_sort", List.of(1, 3))).build()));

        ParamsGroup nested = ParamsGroup.builder().param("note", "x").param("sort", 4, "GTE").build();
        // Reads as name = banana OR (note = x AND sort >= 4). Apple has note x but sort 1, so only
        // banana and apricot match.
        ParamsGroup or = ParamsGroup.builder().or().param("name", "banana").group(nested).build();
        assertEquals(List.of("banana", "apricot"), names(QueryParams.builder().params(or).build()));

        QueryParams desc = QueryParams.builder().addOrderBy(new OrderParam("sort", OrderTypeEnums.DESC)).build();
        assertEquals(List.of("apricot", "cherry", "banana", "Apple"), names(desc));

        // Page 2 with page size 3 over four rows ordered by sort holds only the fourth row,
        // apricot. The count is still the full total of 4.
        Page page = items.findByPage(QueryParams.builder().page(new Page(2, 3)).build());
        assertEquals(4, page.getCount());
        assertEquals(List.of("apricot"), page.getDataList(Item.class).stream().map(Item::getName).collect(Collectors.toList()));
    }

    @Test
    void tableFieldColumnsAreReadBack() {
        Item a = item("a", 1, null);
        a.setMemo("memo");
        items.insert(a);
        assertEquals("memo", items.<Item>findByPrimaryKey(a.getId()).getMemo());
        Node root = node("root", 0L);
        nodes.insert(root);
        Node child = node("child", root.getId());
        nodes.insert(child);
        assertEquals(root.getId(), nodes.<Node>findByPrimaryKey(child.getId()).getParent().getId());
    }

    @Test
    void unknownConditionFailsInsteadOfWidening() {
        items.insert(item("a", 1, null));
        // "titel" is not an Item property, so the condition is rejected rather than dropped.
        assertThrows(DaoException.class, () -> items.findList(QueryParams.builder().param("titel", "a").build()));
        DaoException e = assertThrows(DaoException.class, () -> items.deleteByParams(OperParams.<Long>builder().param("titel", "a").build()));
        assertTrue(ExceptionUtils.getRootCauseMessage(e).contains("titel"));
        // The row is still there, so the failing delete did not run without its condition.
        assertEquals(1, items.findAll().size());
    }

    @Test
    void updateByParamsAndExecuteSql() {
        items.insertAll(List.of(item("a", 1, null), item("b", 2, null)));
        // put supplies the new value and the param the condition: only b has sort > 1, so 1 row is
        // updated.
        int updated = items.updateByParams(OperParams.<Long>builder().put("note", "seen")
            .param(Param.builder().name("sort").qt(QueryTypeEnums.GT).value(1).build()).build());
        assertEquals(1, updated);
        assertEquals(List.of("b"), names(QueryParams.builder().param("note", "seen").build()));
        items.executeSql("UPDATE crud_item SET note = 'all'");
        assertEquals(2, items.findListByProperty("note", "all").size());
    }

    @Test
    void treeKeepsParentIdsWhenNodesMove() {
        // Ids become predictable: root 10, child 11, leaf 12, other 13. The leaf's chain starts as
        // "0,10,11,", then becomes "0,13,10,11," after the move.
        jdbc.execute("ALTER SEQUENCE crud_node_id_seq RESTART WITH 10");
        Node root = node("root", 0L);
        nodes.insert(root);
        Node child = node("child", root.getId());
        nodes.insert(child);
        Node leaf = node("leaf", child.getId());
        nodes.insert(leaf);
        assertEquals("0," + root.getId() + "," + child.getId() + ",", nodes.<Node>findByPrimaryKey(leaf.getId()).getParentIds());

        Node other = node("other", 0L);
        nodes.insert(other);
        // a top-level node (id 10) moves: only the leading chain "0," of its descendants changes
        Node moving = nodes.findByPrimaryKey(root.getId());
        moving.setParent(other);
        nodes.update(moving);
        assertEquals("0," + other.getId() + "," + root.getId() + "," + child.getId() + ",", nodes.<Node>findByPrimaryKey(leaf.getId()).getParentIds());

        // back to the top, through a service that no query DAO supports
        NodeService withoutQueryDao = new NodeService() {
            protected BaseQueryDao<Node, Long> getBaseQueryDao() {
                return null;
            }
        };
        moving = nodes.findByPrimaryKey(root.getId());
        // Borrows only the placeholder parent with id 0 from a throwaway node; that node itself is
        // never saved.
        moving.setParent(node("top", 0L).getParent());
        withoutQueryDao.update(moving);
        assertEquals("0," + root.getId() + "," + child.getId() + ",", nodes.<Node>findByPrimaryKey(leaf.getId()).getParentIds());
    }

    private static Node node(String name, Long parentId) {
        Node node = new Node();
        node.setName(name);
        Node parent = new Node();
        // The parent is a bare Node carrying only the id, which is all the parent_id mapping
        // writes.
        parent.setId(parentId);
        node.setParent(parent);
        return node;
    }

    @Test
    void commonServiceOverEmptyEntity() {
        Tag tag = new Tag();
        tag.setName("t1");
        // Goes through CommonServiceImpl with Tag's own id. find, update and delete each work by
        // the name or id set here.
        tags.insert(tag);
        Tag found = tags.findOneByProperty("name", "t1");
        found.setName("t2");
        tags.update(found);
        assertEquals(1, tags.findListByProperty("name", "t2").size());
        tags.delete(found);
        assertTrue(tags.findAll().isEmpty());

        // a caller's own BaseCUDDaoImpl: a batch insert without an item operation
        @SuppressWarnings("unchecked")
        BaseCUDDaoImpl<Tag> dao = mock(BaseCUDDaoImpl.class, CALLS_REAL_METHODS);
        dao.setEntityClass(Tag.class);
        dao.setSqlSession(sqlSession);
        Tag t3 = new Tag();
        t3.setName("t3");
        // found was deleted above, so inserting it again next to t3, with no user, leaves exactly
        // two rows.
        dao.insertAllByBatch(List.of(t3, found), null);
        assertEquals(2, tags.findAll().size());
    }

    @Test
    void switchDataSourceSendsTheQueryToTheSecondDatabase() {
        // Loads the schema into the second database through its own pool before any switched call
        // writes there.
        new ResourceDatabasePopulator(new ClassPathResource("crud-schema.sql")).execute(CrudFixtures.pool("lanmeren_second"));
        items.insertInSecond(item("second", 1, null));
        items.insert(item("first", 1, null));
        assertEquals(List.of("second"), items.findInSecond(new QueryParams()).stream().map(Item::getName).collect(Collectors.toList()));
        assertEquals(List.of("first"), names(new QueryParams()));
        // after a nested switched call, the outer call goes on in its own database
        assertEquals(List.of("second", "again"), switcher.insertAndFindInSecond(item("again", 2, null)).stream().map(Item::getName).collect(Collectors.toList()));
    }
}

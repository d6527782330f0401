/*
 * Tests the generic Mongo services against an in-memory MongoDB server bound to a free local port.
 * A MongoTemplate points at that server, and the two services are declared as beans next to
 * SpringContextHolder. The database is dropped before each test. Doc covers insert, query
 * operators, OR groups, paging, versioned update, save and upsert, and delete, with outcomes read
 * from Result codes "200" and "500" or from deletedCount. Area covers the parent-id chains kept as
 * tree nodes move.
 */
package com.lanmeren.common.mongo;

import com.lanmeren.common.annotation.FieldInfo;
import com.lanmeren.common.context.SpringContextHolder;
import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.OrderParam;
import com.lanmeren.common.dto.Param;
import com.lanmeren.common.dto.ParamsGroup;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.entity.InnerMongoEntity;
import com.lanmeren.common.entity.TreeMongoEntity;
import com.lanmeren.common.enums.OrderTypeEnums;
import com.lanmeren.common.enums.QueryTypeEnums;
import com.lanmeren.common.exception.ServiceException;
import com.lanmeren.common.service.impl.InnerMgServiceImpl;
import com.lanmeren.common.service.impl.TreeMgServiceImpl;
import com.mongodb.client.MongoClients;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.data.annotation.Transient;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.FieldType;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.junit.jupiter.api.Assertions.*;

/** A caller's own Mongo entities and services over the generic Mongo service, on an in-memory MongoDB. */
@SpringJUnitConfig(MongoServiceTest.Fixtures.class)
class MongoServiceTest {

    @Document("mg_doc")
    public static class Doc extends InnerMongoEntity<String> {
        /**
         * Each stored field is declared through FieldInfo; score is given INT32 as its target
         * type.
         */
        @FieldInfo(name = "title")
        public String title;
        @FieldInfo(name = "score", targetType = FieldType.INT32)
        public Integer score;
        @FieldInfo(name = "tag")
        public String tag;
    }

    public static class DocService extends InnerMgServiceImpl<Doc, String> {
    }

    @Document("mg_area")
    public static class Area extends TreeMongoEntity<Area, String> {
        /**
         * The parent object is not persisted. The tree is carried by the parent id, which the area
         * helper sets directly.
         */
        @Transient
        private Area parent;

        public Area getParent() {
            return parent;
        }

        public void setParent(Area parent) {
            this.parent = parent;
        }
    }

    public static class AreaService extends TreeMgServiceImpl<Area, String> {
        public void preUpdateChild(Area entity, Area child) {
        }

        protected boolean parentIsRoot(Area entity) {
            // The string literal comes first, so a null parent id simply counts as not root.
            return "0".equals(entity.getParentId());
        }

        protected void setParentRoot(Area entity) {
            // A placeholder whose id "0" matches the root test in parentIsRoot.
            Area root = new Area();
            root.setId("0");
            entity.setParent(root);
        }
    }

    static class Fixtures {
        /**
         * Port 0 lets the server pick a free port, which mongoTemplate reads back. shutdown is
         * called when the context closes.
         */
        @Bean(destroyMethod = "shutdown")
        MongoServer mongoServer() {
            MongoServer server = new MongoServer(new MemoryBackend());
            server.bind("127.0.0.1", 0);
            return server;
        }

        @Bean
        MongoTemplate mongoTemplate(MongoServer server) {
            return new MongoTemplate(MongoClients.create("mongodb://127.0.0.1:" + server.getLocalAddress().getPort()), "lanmeren");
        }

        @Bean
        SpringContextHolder springContextHolder() {
            return new SpringContextHolder();
        }

        @Bean
        DocService docService() {
            return new DocService();
        }

        @Bean
        AreaService areaService() {
            return new AreaService();
        }
    }

    @Autowired
    MongoTemplate mongoTemplate;
    @Autowired
    DocService docs;
    @Autowired
    AreaService areas;

    @BeforeEach
    void clean() {
        // Dropping the whole database clears both collections in one call.
        mongoTemplate.getDb().drop();
    }

    static Doc doc(String title, int score, String tag) {
        Doc doc = new Doc();
        doc.title = title;
        doc.score = score;
        doc.tag = tag;
        return doc;
    }

    private List<String> titles(Param param) {
        // Fixed ascending order by score makes list assertions deterministic.
        return titles(QueryParams.builder().param(param).addOrderBy(new OrderParam("score", OrderTypeEnums.ASC)).build());
    }

    private List<String> titles(QueryParams params) {
        return docs.findList(params).stream().map(d -> d.title).collect(Collectors.toList());
    }

    private static Param param(String name, QueryTypeEnums qt, Object value) {
        return Param.builder().name(name).qt(qt).value(value).build();
    }

    private static OperParams<String> oper(Map<String, Object> entity, Param param) {
        // The entity map is copied into a mutable HashMap, and stays null for condition-only calls
        // such as deleteByParams. "editor" is the user that later asserts find as updateBy or
        // createBy.
        return OperParams.<String>builder().userInfo("editor").entityMap(entity == null ? null : new HashMap<>(entity)).param(param).build();
    }

    @Test
    void insertFindQueryAndPage() {
        // Fixture docs: alpha 1 "x" created by "maker", beta 2 "y", gamma 3 with no tag, delta 4
        // "x".
        Doc alpha = docs.insert(doc("alpha", 1, "x"), "maker");
        docs.insert(List.of(doc("beta", 2, "y"), doc("gamma", 3, null), doc("delta", 4, "x")));
        assertEquals("alpha", docs.findByPrimaryKey(alpha.getId()).title);
        // an insert without a user on the same thread is not given the earlier one
        assertNull(docs.findList(QueryParams.builder().param("title", "beta", "EQ").build()).get(0).getCreateBy());

        assertEquals(List.of("alpha", "delta"), titles(param("tag", QueryTypeEnums.EQ, "x")));
        // LIKE matches anywhere in the title: "ta" hits beta and delta.
        assertEquals(List.of("beta", "delta"), titles(param("title", QueryTypeEnums.LIKE, "ta")));
        assertEquals(List.of("alpha", "gamma"), titles(param("score", QueryTypeEnums.IN, List.of(1, 3))));
        Map<String, Object> range = Map.of("start", 2, "end", 3);
        assertEquals(List.of("beta", "gamma"), titles(param("score", QueryTypeEnums.BETWEEN, range)));
        // Scores 2 and 3 are in the range, so NOT_BETWEEN leaves scores 1 and 4.
        assertEquals(List.of("alpha", "delta"), titles(param("score", QueryTypeEnums.NOT_BETWEEN, range)));
        assertEquals(List.of("gamma"), titles(param("tag", QueryTypeEnums.NULL, null)));
        assertEquals(List.of("alpha", "beta", "delta"), titles(param("tag", QueryTypeEnums.NOT_NULL, null)));
        assertEquals(List.of("alpha", "gamma"), titles(param("title", QueryTypeEnums.REGEXP, "^(al|ga)")));
        assertEquals(List.of("beta", "delta"), titles(param("title", QueryTypeEnums.NOT_REGEXP, "^(al|ga)")));

        // the OR group wins over a single param, as ParamPart.getUsefulParam() says
        ParamsGroup or = ParamsGroup.builder().or().param("score", 1, "EQ").param("title", "gamma", "EQ").build();
        // The tag = y param alone would give beta. The OR group gives score 1 or title gamma
        // instead, which is gamma then alpha in descending score order.
        QueryParams grouped = QueryParams.builder().param(param("tag", QueryTypeEnums.EQ, "y")).params(or)
                .addOrderBy(new OrderParam("score", OrderTypeEnums.DESC)).build();
        assertEquals(List.of("gamma", "alpha"), titles(grouped));

        // no page given: the default page still carries the count
        QueryParams paged = QueryParams.builder().findByPage(true).addOrderBy(new OrderParam("score", OrderTypeEnums.DESC)).build();
        assertEquals(4, docs.findByPage(paged).getCount());
        // The two docs tagged x give a count of 2, with both on the default page.
        Result result = docs.query(QueryParams.builder().findByPage(true).param(param("tag", QueryTypeEnums.EQ, "x")).build());
        assertEquals(2, result.getPage().getCount());
        assertEquals(2, result.getPage().getDataList().size());
    }

    @Test
    void updateSaveAndDelete() {
        // Both inserted docs are tagged y, which the later updateByParams relies on.
        Doc alpha = docs.insert(doc("alpha", 1, "x"), "maker");
        docs.insert(List.of(doc("beta", 2, "y"), doc("gamma", 3, "y")));

        Doc stored = docs.findByPrimaryKey(alpha.getId());
        assertEquals("maker", stored.getCreateBy());
        assertEquals(1, stored.getVersion());
        assertNotNull(stored.getCreateDate());

        // Version 1 matches the stored doc, so the update succeeds. The version moves to 2, the
        // updater becomes "editor", and createBy stays "maker".
        assertEquals("200", docs.update(oper(Map.of("id", alpha.getId(), "title", "alpha2", "version", 1), null)).getCode());
        Doc updated = docs.findByPrimaryKey(alpha.getId());
        assertEquals("alpha2", updated.title);
        assertEquals(2, updated.getVersion());
        assertEquals("editor", updated.getUpdateBy());
        assertNotNull(updated.getUpdateDate());
        assertEquals("maker", updated.getCreateBy());
        // a stale version matches nothing; no version at all is refused
        assertEquals("500", docs.update(oper(Map.of("id", alpha.getId(), "title", "old", "version", 1), null)).getCode());
        assertThrows(ServiceException.class, () -> docs.update(oper(Map.of("id", alpha.getId(), "title", "x"), null)));

        // Sets score 9 on every doc tagged y, that is beta and gamma.
        assertEquals("200", docs.updateByParams(oper(Map.of("score", 9), param("tag", QueryTypeEnums.EQ, "y")), false).getCode());
        assertEquals(List.of("beta", "gamma"), titles(param("score", QueryTypeEnums.EQ, 9)));

        // save: a new id is upserted, a missing id inserts; saveByParams upserts by its condition
        assertEquals("200", docs.save(oper(Map.of("id", "fixed", "title", "fixed", "score", 5), null), false).getCode());
        assertEquals("fixed", docs.findByPrimaryKey("fixed").title);
        // No id is given, so a new doc is inserted, and its creator comes from the operation's
        // user.
        assertEquals("200", docs.save(oper(Map.of("title", "fresh", "score", 6), null)).getCode());
        assertEquals("editor", docs.findList(QueryParams.builder().param("title", "fresh", "EQ").build()).get(0).getCreateBy());
        // No doc has the title "upserted", so one is created with that title from the condition
        // and score 7 from the entity map.
        assertEquals("200", docs.saveByParams(oper(Map.of("score", 7), param("title", QueryTypeEnums.EQ, "upserted")), false).getCode());
        assertEquals(List.of("upserted"), titles(param("score", QueryTypeEnums.EQ, 7)));

        // deletedCount is a Long. The two docs set to score 9 give 2L, and an empty id list gives
        // code "500".
        assertEquals(2L, docs.deleteByParams(oper(null, param("score", QueryTypeEnums.EQ, 9))).getDataMap().get("deletedCount"));
        assertEquals(1L, docs.delete(List.of("fixed")).getDataMap().get("deletedCount"));
        assertEquals("500", docs.delete(List.of()).getCode());
        // Left in ascending score order: alpha2 1, fresh 6, upserted 7.
        assertEquals(List.of("alpha2", "fresh", "upserted"), titles(QueryParams.builder().addOrderBy(new OrderParam("score", OrderTypeEnums.ASC)).build()));
    }

    static Area area(String name, String parentId) {
        Area area = new Area();
        area.setName(name);
        area.setParentId(parentId);
        return area;
    }

    private String pathOf(Area area) {
        return areas.findByPrimaryKey(area.getId()).getParentIds();
    }

    @Test
    void treePathsFollowMoves() {
        // a and x are top level with chain "0,". b gets the caller-chosen id "20" before insert,
        // which is kept, so c's chain is "0," then a's id, then "20,".
        Area a = areas.insert(area("a", "0"));
        Area x = areas.insert(area("x", "0"));
        Area b = area("b", a.getId());
        b.setId("20");
        areas.insert(b);
        Area c = areas.insert(area("c", b.getId()));
        assertEquals("0,", pathOf(a));
        assertEquals("0," + a.getId() + "," + b.getId() + ",", pathOf(c));

        // b's stored version is 1 here, so the move succeeds and c's chain is rewritten under x as
        // well.
        assertEquals("200", areas.update(oper(Map.of("id", b.getId(), "parentId", x.getId(), "version", 1), null)).getCode());
        assertEquals("0," + x.getId() + ",", pathOf(b));
        assertEquals("0," + x.getId() + "," + b.getId() + ",", pathOf(c));

        // under the root again, without version control through save
        assertEquals("200", areas.save(oper(Map.of("id", b.getId(), "parentId", "0"), null), false).getCode());
        assertEquals("0,", pathOf(b));
        assertEquals("0," + b.getId() + ",", pathOf(c));

        // a stale move is refused and leaves the children; a top-level move rewrites only the leading chain
        assertEquals("500", areas.update(oper(Map.of("id", b.getId(), "parentId", x.getId(), "version", 1), null)).getCode());
        assertEquals("0," + b.getId() + ",", pathOf(c));
        Integer version = areas.findByPrimaryKey(b.getId()).getVersion();
        assertEquals("200", areas.update(oper(Map.of("id", b.getId(), "parentId", x.getId(), "version", version), null)).getCode());
        assertEquals("0," + x.getId() + "," + b.getId() + ",", pathOf(c));
    }
}

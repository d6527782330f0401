/*
 * Maps rows of the data_dict table to tree nodes that point to a parent entry and carry a value,
 * type and level, plus a copy of the parent's value. The static sortList turns a flat list into
 * depth-first order below a given parent id. getParentId reads the id through the parent
 * reference, and the service uses it to detect root entries.
 */
package com.lanmeren.dictionary.entity;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.lanmeren.common.entity.TreeEntity;
import com.lanmeren.common.persistence.mybatis.assist.annotations.OrderBy;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableField;
import com.lanmeren.common.persistence.mybatis.assist.annotations.TableName;

import java.util.List;

import lombok.Data;

@Data
@TableName(value = "data_dict", tableAlias="a", resultMap = "dataDictResultMap", orderBy = {@OrderBy("id"), @OrderBy("update_date")})
public class DataDict extends TreeEntity<DataDict,  Long> {
   
	private static final long serialVersionUID = 1L;
	
	// Only the parent's id is stored, in parent_id, and it can be used as a query condition. The
	// @id sequence lets a parent that is shared by many entries be written once in JSON and then
	// referred to by number.
	@JsonIdentityInfo(
		generator = ObjectIdGenerators.IntSequenceGenerator.class,
		property = "@id"
	)
	@TableField(value = "parent_id", property = "parent.id", javaType = Long.class, query = true)
	private DataDict parent;

	// Kept in step by the service's save, which rewrites this field on every child whenever the
	// parent is updated.
	@TableField(value = "parent_value", property = "parentValue", query = true)
	private String parentValue;

	@TableField(value = "level", property = "level", query = true)
	private String level;

	@TableField(value = "type", property = "type", query = true)
	private String type;
    
    @TableField(value = "value", property = "value", query = true)
    private String value;

   
    // Example: given A (parent 0), B (parent A) and C (parent 0), calling with parentId 0 and
    // cascade true appends A, B, C.
    public static void sortList(List<DataDict> list, List<DataDict> sourcelist, Long parentId, boolean cascade) {
        for (int i = 0; i < sourcelist.size(); i++) {
            DataDict e = sourcelist.get(i);
            // Entries of type "0" are skipped. Recursion only starts from entries that were added,
            // so their whole subtree is dropped as well.
            if (!e.getType().equals("0") && (e.getParent()!=null && e.getParent().getId()!=null && e.getParent().getId().equals(parentId))) {
                list.add(e);
                // 判断是否还有子节点, 有则继续获取子节点
                if (cascade) {
                    // This scan only tests whether e has at least one child. The recursive call
                    // then collects all of e's children, so the break keeps it from running once
                    // per child.
                    for (int j = 0; j < sourcelist.size(); j++) {
                    	DataDict child = sourcelist.get(j);
                        if (child.getParent()!=null && child.getParent().getId()!=null && child.getParent().getId().equals(e.getId())) {
                            sortList(list, sourcelist, e.getId(), true);
                            break;
                        }
                    }
                }
            }
        }
    }

    // Returns null when there is no parent object. A parent id of 0 marks a root entry.
    @Override
    public Long getParentId() {
        if (parent != null) {
            return parent.getId();
        }
        return null;
    }

}

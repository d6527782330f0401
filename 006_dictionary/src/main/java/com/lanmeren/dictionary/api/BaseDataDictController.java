/*
 * Exposes POST handlers that query, save and delete dictionary entries, handing all persistence to
 * the injected DataDictService and wrapping each outcome in a Result. Query returns either one
 * page or the full matching list, depending on a flag in the request. Save accepts either a batch
 * or a single entity and refuses any entry that lacks a parent or parent id before anything is
 * written. Delete reports success only when the service reports at least one affected row.
 */
package com.lanmeren.dictionary.api;

import com.lanmeren.common.dto.OperParams;
import com.lanmeren.common.dto.QueryParams;
import com.lanmeren.common.dto.Result;
import com.lanmeren.common.enums.ResultCode;
import com.lanmeren.common.persistence.Page;
import com.lanmeren.dictionary.entity.DataDict;
import com.lanmeren.dictionary.service.DataDictService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class BaseDataDictController {

    @Autowired
    private DataDictService dataDictService;

    @RequestMapping(value = "query", method = RequestMethod.POST)
    public Result query(@RequestBody QueryParams params) {
        Result result = Result.success();
        // A true flag selects paging, using the page settings carried in the same params;
        // otherwise every match comes back as a plain list.
        if(params.getFindByPage()) {
            Page page = dataDictService.findByPage(params.getPage(), params);
            result.setPage(page);
        } else {
            List<DataDict> dataDictList = dataDictService.findList(params);
            result.setDataList(dataDictList);
        }
        return result;
    }

    @RequestMapping(value = "save", method = RequestMethod.POST)
    public Result save(@RequestBody OperParams<Long> params) {
        List<DataDict> dataDictList = params.getEntitys(DataDict.class);
        if(dataDictList != null) {
            // The whole batch is checked before the first save, so one entry without a parent
            // rejects the request and nothing is written.
            if(dataDictList.stream().anyMatch(BaseDataDictController::hasNoParent)) {
                return Result.error("未获取到父级字典");
            }
            dataDictList.forEach(dataDictService::save);
            return Result.success();
        } else {
            // The single-entity form is read only when no list was supplied.
            DataDict dataDict = params.getEntity(DataDict.class);
            if(dataDict != null) {
                if(hasNoParent(dataDict)) {
                    return Result.error("未获取到父级字典");
                }
                dataDictService.save(dataDict);
                return Result.success();
            } else {
                return Result.error("保存失败，未读取到字典数据");
            }
        }
    }

    /**
     * A parent object whose id is null counts as missing, because only that id is stored, in the
     * parent_id column.
     */
    private static boolean hasNoParent(DataDict dataDict) {
        return dataDict.getParent() == null || dataDict.getParent().getId() == null;
    }

    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public Result delete(@RequestBody OperParams<Long> params) {
        Result result = Result.success();
        List<Long> ids = params.getIds();
        // A null list and an empty list both end in the error result, without calling the service.
        if(ids != null && ids.size() > 0) {
            // effNum is the affected-row count from the statement named logicDelete, so 0 means
            // none of the given ids matched a row.
            int effNum = dataDictService.logicDeleteBySqlId("logicDelete", params.getIds());
            if(effNum > 0) {
                result.setCode(ResultCode.SUCCESS.getCode());
                result.setMessage("删除成功");
            } else {
                result.setCode(ResultCode.INTERNAL_ERROR.getCode());
                result.setMessage("删除失败");
            }
        } else {
            result.setCode(ResultCode.INTERNAL_ERROR.getCode());
            result.setMessage("未获取到要进行数据删除的参数");
        }

        return result;
    }
}

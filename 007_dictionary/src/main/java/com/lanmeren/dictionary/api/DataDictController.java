package com.lanmeren.dictionary.api;

import com.lanmeren.dubbo.dict.DataDictDubboService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据字典服务，接受远程调用
 *
 */
@RestController
@RequestMapping("/dataDict")
@DubboService
public class DataDictController extends BaseDataDictController implements
        DataDictDubboService {
}

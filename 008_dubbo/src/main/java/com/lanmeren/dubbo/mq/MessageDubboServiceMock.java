/*
 * Fallback for MessageDubboService: sendMessage and serviceReadMessage send or read nothing, and
 * each returns an error Result made of the MockUtils.getServiceMethodName value plus a
 * service-degradation notice.
 */
package com.lanmeren.dubbo.mq;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;
import com.lanmeren.jt.common.vo.MessageVo;
import com.lanmeren.jt.common.vo.ReadMessageVo;

public class MessageDubboServiceMock implements MessageDubboService {
    @Override
    public Result sendMessage(MessageVo message) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result serviceReadMessage(ReadMessageVo readMessageVo) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}

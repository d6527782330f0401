/*
 * Dubbo contract for sending a MessageVo and for serviceReadMessage with a ReadMessageVo, both
 * returning Result.
 */
package com.lanmeren.dubbo.mq;

import com.lanmeren.common.dto.Result;
import com.lanmeren.jt.common.vo.MessageVo;
import com.lanmeren.jt.common.vo.ReadMessageVo;

public interface MessageDubboService {
    Result sendMessage(MessageVo message);


    public Result serviceReadMessage(ReadMessageVo readMessageVo);
}

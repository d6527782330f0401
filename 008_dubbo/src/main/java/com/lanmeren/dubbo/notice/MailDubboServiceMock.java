/*
 * Fallback for MailDubboService: sendMail and sendMailAsync send no mail, and both return an error
 * Result whose message is the MockUtils.getServiceMethodName value followed by a
 * service-degradation notice.
 */
package com.lanmeren.dubbo.notice;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

public class MailDubboServiceMock implements MailDubboService {
    @Override
    public Result sendMail(String useType, String title, String content, String to, String cc, String bcc) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result sendMailAsync(String useType, String title, String content, String to, String cc, String bcc) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }
}

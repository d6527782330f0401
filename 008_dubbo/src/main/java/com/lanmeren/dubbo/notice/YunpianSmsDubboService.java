/*
 * Dubbo contract of four calls taking mobile and text: single or batch, each in a plain and an
 * Async form, all returning Result.
 */
package com.lanmeren.dubbo.notice;

import com.lanmeren.common.dto.Result;

public interface YunpianSmsDubboService {

    Result sendSingleMessageAsync(String mobile, String text);
    Result sendBatchMessageAsync(String mobile, String text);


    Result sendSingleMessage(String mobile, String text);

    Result sendBatchMessage(String mobile, String text);

}

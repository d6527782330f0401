/*
 * Dubbo contract with sendMail and sendMailAsync, which share parameters: use type, title,
 * content, and to, cc and bcc recipients.
 */
package com.lanmeren.dubbo.notice;

import com.lanmeren.common.dto.Result;

public interface MailDubboService {
    Result sendMail(String useType, String title, String content, String to, String cc, String bcc);


    Result sendMailAsync(String useType, String title, String content, String to, String cc, String bcc);
}

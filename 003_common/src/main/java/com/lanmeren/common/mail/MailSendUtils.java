/*
 * Sends one MailBody over SMTP. It builds a JavaMail session from the body's properties and adds
 * an authenticator only when validation is on. It then fills a MimeMessage with the X-Priority
 * header, sender, recipients, subject, send time and the prebuilt multipart, and hands it to
 * Transport. Every exception is logged and turned into a false return.
 */
package com.lanmeren.common.mail;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Date;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class MailSendUtils {

	/**
	 * 发送邮件
	 *
	 * @param mailInfo 邮件体
	 */
	public static boolean sendMail(MailBody mailInfo) {
		try {
			// 判断是否需要身份认证
			MailAuthenticator authenticator = null;
			Properties properties = mailInfo.getProperties();
			// 如果需要身份认证，则创建一个密码验证器
			if (mailInfo.isValidate()) {
				// Without validation the authenticator stays null, so the session has no login.
				// Session.getInstance makes a new session on each call rather than the shared
				// default one.
				authenticator = new MailAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
			}
			// 根据邮件会话属性和密码验证器构造一个发送邮件的session
			Session sendMailSession = Session.getInstance(properties, authenticator);

			// 根据session创建一个邮件消息
			Message mailMessage = new MimeMessage(sendMailSession);
			// 设置邮件优先级和发送者
			mailMessage.setHeader("X-Priority", String.valueOf(mailInfo.getPriority()));
			mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			// 创建邮件的接收者地址，并设置到邮件消息中
			// 多个邮件用逗号分割
			InternetAddress[] to = InternetAddress.parse(mailInfo.getToAddress(), true);
			// The To list is parsed in strict mode and always added. CC and BCC below are only
			// added when not blank.
			mailMessage.addRecipients(Message.RecipientType.TO, to);
			// 邮件抄送者地址
			if (StringUtils.isNotBlank(mailInfo.getCcAddress())) {
				InternetAddress[] cc = InternetAddress.parse(mailInfo.getCcAddress(), true);
				mailMessage.addRecipients(Message.RecipientType.CC, cc);
			}
			// 设置邮件密送者地址
			if (StringUtils.isNotBlank(mailInfo.getBccAddress())) {
				InternetAddress[] bcc = InternetAddress.parse(mailInfo.getBccAddress(), true);
				mailMessage.addRecipients(Message.RecipientType.BCC, bcc);
			}
			// 设置邮件消息的主题
			mailMessage.setSubject(mailInfo.getSubject());
			// 设置邮件消息发送的时间
			mailMessage.setSentDate(new Date());
			// 设置邮件消息内容
			mailMessage.setContent(mailInfo.getContent());
			// 发送邮件
			Transport.send(mailMessage);
			log.info("邮件发送成功！");
			return true;
		} catch (Exception ex) {
			log.error("邮件发送异常", ex);
		}
		return false;
	}

}

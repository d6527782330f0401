/*
 * Holds the settings for one SMTP mail: server host and port, login, SSL flag, comma-separated
 * recipient lists, subject, priority and a ready-built MIME body. getProperties turns the server
 * fields into JavaMail session properties, while setContent builds the multipart body at once from
 * text or HTML plus optional file attachments. The nested Builder forwards every call to the
 * matching setter on one instance, so the same checks apply and later calls override earlier ones.
 */
package com.lanmeren.common.mail;

import com.sun.mail.util.MailSSLSocketFactory;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Properties;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class MailBody {
	/**
	 * 支持邮件类型 - Html
	 */
	public static final String EMAIL_TYPE_HTML = "html";
	/**
	 * 支持邮件类型 - 文本
	 */
	public static final String EMAIL_TYPE_TEXT = "text";
	/**
	 * 优先级的上限（不含）
	 */
	private static final int MAX_PRIORITY = 6;

	/**
	 * 邮件优先级, 1:紧急, 3:普通, 5:低（有效值为1到5）
	 */
	private int priority = 3;
	/**
	 * 服务器，用于存放邮件服务器的IP或域名
	 */
	private String mailServerHost;
	/**
	 * 端口
	 */
	private String mailServerPort = "25";
	/**
	 * 发邮件人账号
	 */
	private String fromAddress;
	/**
	 * 收邮件人地址（可同时设置多个，用,分割）
	 */
	private String toAddress;
	/**
	 * 抄送邮件人地址（可同时设置多个，用,分割）
	 */
	private String ccAddress;
	/**
	 * 密送邮件人地址（可同时设置多个，用,分割）
	 */
	private String bccAddress;
	/**
	 * 登建邮件服务器用户
	 */
	private String userName;
	/**
	 * 登建邮件服务器密码
	 */
	private String password;
	/**
	 * 登建邮件服务器是否需要验证
	 */
	private boolean validate = false;
	/**
	 * 是否使用SSL登建邮件服务器
	 */
	private boolean useSSL = false;
	/**
	 * 邮件主题
	 */
	private String subject;
	/**
	 * 邮件内容
	 */
	private Multipart content;

	/**
	 * A new Properties is built on each call from the current fields. A blank port is left out so
	 * JavaMail's default port applies, and auth is always written as the string "true" or "false".
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		p.put("mail.smtp.host", this.mailServerHost);
		if (StringUtils.isNotBlank(this.mailServerPort)) {
			p.put("mail.smtp.port", this.mailServerPort);
		}
		p.put("mail.smtp.auth", validate ? "true" : "false");

		if (useSSL) {
			//使用JSSE的SSL
			MailSSLSocketFactory sf = null;
			// A creation failure is only logged, so SSL setup does not make this method throw. In
			// that case sf stays null and no factory entry is added, but ssl.enable is still set
			// and JavaMail falls back to its default SSL factory.
			try {
				sf = new MailSSLSocketFactory();
			} catch (GeneralSecurityException e) {
				log.error("邮件异常", e);
			}
			p.put("mail.smtp.ssl.enable", "true");
			if (sf != null) {
				p.put("mail.smtp.ssl.socketFactory", sf);
			}
		}

		return p;
	}

	/**
	 * 设置邮件优先级
	 *
	 * @param priority 1:紧急, 3:普通, 5:低（有效值为1到5）
	 */
	public void setPriority(int priority) {
		// Accepts 1 to 5 only, because MAX_PRIORITY is an exclusive bound. For example 0 or 6 are
		// logged and the previous value is kept, which is 3 unless it was changed earlier.
		if (priority > 0 && priority < MAX_PRIORITY) {
			this.priority = priority;
		} else {
			log.error("优先级只能为1到5的整数，当前要设置的错误优先级为：" + priority + "，将保持默认优先级3");
		}
	}

	/**
	 * 设置邮件内容
	 *
	 * @param textContent    邮件内容
	 * @param attachmentList 邮件附件
	 * @param type           邮件内容类型
	 */
	public void setContent(String textContent, List<? extends File> attachmentList, String type) {
		// Each call replaces the whole body with a new related multipart, so parts from an earlier
		// call are dropped. The text part goes first, then one part per attachment in list order.
		content = new MimeMultipart("related");
		//创建邮件正文,为了避免邮件正文中文乱码问题,需要使用CHARSET指定字符集
		BodyPart mdp = new MimeBodyPart();
		try {
			// Only the exact string "text" gives a plain text part. Any other type, including
			// null, is sent as HTML with UTF-8.
			if (EMAIL_TYPE_TEXT.equals(type)) {
				mdp.setText(textContent);
			} else {
				mdp.setDataHandler(new DataHandler(textContent.toString(), "text/html;charset=UTF-8"));
			}
			content.addBodyPart(mdp);
			if (attachmentList != null) {
				for (File file : attachmentList) {
					BodyPart part = new MimeBodyPart();
					//得到数据源
					FileDataSource fds = new FileDataSource(file);
					//得到附件本身并至入BodyPart
					part.setDataHandler(new DataHandler(fds));
					//得到文件名同样至入BodyPart
					part.setFileName(MimeUtility.encodeWord(file.getName()));
					content.addBodyPart(part);
				}
			}
		} catch (MessagingException e) {
			log.error("邮件异常", e);
		} catch (UnsupportedEncodingException e) {
			log.error("邮件异常", e);
		}

	}

	/**
	 * 验证邮件服务器用户
	 *
	 * @param userName 邮件服务器用户
	 * @param password 邮件服务器密码
	 */
	public void auth(@NonNull String userName,String password) {
		// Credentials also switch validate on, so a later validate(false) turns authentication off
		// again but keeps the stored credentials. Lombok makes a null userName throw
		// NullPointerException, while password may be null.
		this.userName = userName;
		this.password = password;
		this.validate = true;
	}

	/**
	 * Each call starts from the defaults: priority 3, port "25", no authentication and no SSL.
	 */
	public static Builder builder() {
		return new Builder();
	}

	public int getPriority() {
		return priority;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setBccAddress(String bccAddress) {
		this.bccAddress = bccAddress;
	}

	public String getBccAddress() {
		return bccAddress;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	public boolean isUseSSL() {
		return useSSL;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public Multipart getContent() {
		return content;
	}

	public static class Builder {
		/**
		 * build hands out this same object, so calling build twice returns one instance, and
		 * builder calls made after build still change it.
		 */
		private MailBody instance = new MailBody();

		protected Builder() {
		}

		public Builder priority(int priority) {
			instance.setPriority(priority);
			return this;
		}

		public Builder mailServerHost(String mailServerHost) {
			instance.setMailServerHost(mailServerHost);
			return this;
		}

		public Builder mailServerPort(String mailServerPort) {
			instance.setMailServerPort(mailServerPort);
			return this;
		}

		public Builder fromAddress(String fromAddress) {
			instance.setFromAddress(fromAddress);
			return this;
		}

		public Builder toAddress(String toAddress) {
			instance.setToAddress(toAddress);
			return this;
		}

		public Builder ccAddress(String ccAddress) {
			instance.setCcAddress(ccAddress);
			return this;
		}

		public Builder bccAddress(String bccAddress) {
			instance.setBccAddress(bccAddress);
			return this;
		}

		public Builder auth(@NonNull String userName, String password) {
			instance.auth(userName, password);
			return this;
		}

		public Builder validate(boolean validate) {
			instance.setValidate(validate);
			return this;
		}

		public Builder useSSL(boolean useSSL) {
			instance.setUseSSL(useSSL);
			return this;
		}

		public Builder subject(String subject) {
			instance.setSubject(subject);
			return this;
		}

		/**
		 * Every content method replaces any body set earlier, because setContent starts a new
		 * multipart each time.
		 */
		public Builder content(String textContent, List<File> attachmentList, String type) {
			instance.setContent(textContent, attachmentList, type);
			return this;
		}

		public Builder textContent(String textContent) {
			// Passing null attachments gives a body with only the text part.
			instance.setContent(textContent, null, EMAIL_TYPE_TEXT);
			return this;
		}

		public Builder textContent(String textContent, List<File> attachmentList) {
			instance.setContent(textContent, attachmentList, EMAIL_TYPE_TEXT);
			return this;
		}

		public Builder htmlContent(String textContent) {
			instance.setContent(textContent, null, EMAIL_TYPE_HTML);
			return this;
		}

		public Builder htmlContent(String textContent, List<File> attachmentList) {
			instance.setContent(textContent, attachmentList, EMAIL_TYPE_HTML);
			return this;
		}

		public MailBody build() {
			return instance;
		}
	}
}

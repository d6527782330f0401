/*
 * Gives Jakarta Mail a fixed user name and password whenever a session asks for authentication;
 * each request builds a new PasswordAuthentication from the stored pair.
 */
package com.lanmeren.common.mail;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

/**
 * 邮件服务器用户名密码认证
 */
public class MailAuthenticator extends Authenticator {

    private final String userName;

    private final String password;

    public MailAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(userName, password);
    }
}

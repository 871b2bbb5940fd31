/*
 * Builds MIME e-mails and sends them in the background over SMTP with fixed sender credentials.
 * Each public send method calls buildMessage, which writes SMTP settings into the system
 * properties, opens a Session with an authenticator and wraps the HTML body in a multipart.
 * Optional plain-text parts are then appended to that multipart, and a SendMailTask runs
 * Transport.send off the calling thread. The single instance comes from a lazy holder class, and
 * its constructor registers the content handlers JavaMail needs for these MIME types.
 */
package com.dornemex.base.mail;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender {
    private static final String senderAddress = "sender@mail.example";
    // 请更换为你自己的授权码
    private static final String authCode = "YOUR_SMTP_AUTH_CODE";
    private static final String smtpHost = "smtp.qq.com";

    private static final String smtpHostKey = "mail.smtp.host";
    private static final String smtpAuthKey = "mail.smtp.auth";
    private static final String smtpPortKey = "mail.smtp.port";
    private static final String smtpStartTlsKey = "mail.smtp.starttls.enable";

    /**
     * Paired with STARTTLS enabled below, so JavaMail upgrades the connection with STARTTLS after
     * connecting.
     */
    private static final String smtpPort = "587";
    /**
     * Shared "true" value used for both the auth and STARTTLS switches.
     */
    private static final String authEnabledValue = "true";

    /**
     * 向邮件中加入一个部分
     * @param message
     * @param part
     */
    private void addTextPart(MimeMessage message, String part) {
        try {
            // The cast relies on buildMessage having set a MimeMultipart as content; the new part
            // goes after the HTML body. Errors are only printed, so the message is still sent
            // without the part.
            Multipart mm = (Multipart) message.getContent();
            MimeBodyPart bp1 = new MimeBodyPart();
            bp1.setText(part);
            mm.addBodyPart(bp1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    private void addTextParts(MimeMessage message, List<String> parts) {
        try {
            Multipart mm = (Multipart) message.getContent();

            // Parts are appended in list order after the HTML body; an empty list leaves only the
            // body.
            for (String part:parts) {
                MimeBodyPart bp1 = new MimeBodyPart();
                bp1.setText(part);
                mm.addBodyPart(bp1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建邮件
     * @param subject
     * @param body
     * @return
     */
    private MimeMessage buildMessage(String subject, String body) {

        // These are the process-wide system properties, so the SMTP keys stay set for any other
        // code that reads them.
        Properties props = System.getProperties();

        props.put(smtpHostKey, smtpHost);
        props.put(smtpAuthKey, authEnabledValue);
        props.put(smtpPortKey, smtpPort);
        props.put(smtpStartTlsKey, authEnabledValue);

        // Session.getInstance creates a new session on each call, and the authenticator supplies
        // the SMTP login.
        Session session = Session.getInstance(props, createAuthenticator());
        MimeMessage message = new MimeMessage(session);
        try {
            message.setFrom(new InternetAddress(senderAddress));
            // The message is addressed to the sender's own address.
            InternetAddress[] internetAddresses = {new InternetAddress(senderAddress)};
            message.setRecipients(Message.RecipientType.TO, internetAddresses);
            message.setSubject(subject);

            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setContent(body, "text/html");

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(bodyPart);
            message.setContent(multipart);
            message.setSentDate(new Date());
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * 创建验证信息
     * @return
     */
    private Authenticator createAuthenticator() {
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(senderAddress, authCode);
            }
        };
    }

    class SendMailTask extends AsyncTask<Void, Void, Boolean> {
        private MimeMessage message;

        public SendMailTask(MimeMessage message) {
            this.message = message;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread; Transport.send connects, logs in through the session's
            // authenticator and delivers, and the Boolean reports whether it succeeded.
            try {
                Transport.send(message);
                return true;
            } catch (MessagingException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Delays creating the instance, and so the mailcap registration, until getInstance is first
     * called; class initialization makes this thread-safe.
     */
    private static class SingletonHolder {
        private static MailSender instance = new MailSender();
    }

    public static MailSender getInstance() {
        return SingletonHolder.instance;
    }

    public void sendMail(String subject, String body) {
        MimeMessage message = buildMessage(subject, body);
        SendMailTask task = new SendMailTask(message);
        task.execute();
    }

    public void sendMailWithPart(String subject, String body, String part) {
        MimeMessage message = buildMessage(subject, body);
        addTextPart(message, part);
        SendMailTask task = new SendMailTask(message);
        task.execute();
    }

    public void sendMailWithParts(String subject, String body, List<String> parts) {
        MimeMessage message = buildMessage(subject, body);
        addTextParts(message, parts);
        SendMailTask task = new SendMailTask(message);
        task.execute();
    }


    private MailSender() {
        // Maps each MIME type to its JavaMail content handler so setText and setContent data can
        // be written when sending; replacing the default map makes these entries apply
        // process-wide.
        MailcapCommandMap mc = (MailcapCommandMap)CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-" +
                "handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-" +
                "handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-" +
                "handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-" +
                "handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-" +
                "handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
    }
}

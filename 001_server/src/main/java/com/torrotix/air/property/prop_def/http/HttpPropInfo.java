package com.torrotix.air.property.prop_def.http;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Where the values of a property are fetched over HTTP: the url, the data format, and the paths
 * of each value and its label in the answer. The password is kept encrypted.
 */
public class HttpPropInfo {
    public static final String DEFAULT_AUTHENTICATION_TYPE = "Basic";

    private String basePath = null;
    private String username = null;
    private String password = null;
    private String formatName = null;
    private String url = null;
    private String labelPath = null;
    private String valuePath = null;
    private String authenticationType = DEFAULT_AUTHENTICATION_TYPE;
    /** AES key of this instance, made when the first password is set. */
    private SecretKey key = null;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The password encrypted with AES/GCM, Base64 of the IV followed by the cipher text. */
    public String getPassword() {
        return password;
    }

    /** Encrypts and keeps the password; null stays null. */
    public void setPassword(String password) throws GeneralSecurityException {
        if (password == null) {
            this.password = null;
        }
        else {
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                key = generator.generateKey();
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] text = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + text.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(text, 0, all, iv.length, text.length);
            this.password = Base64.getEncoder().encodeToString(all);
        }
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabelPath() {
        return labelPath;
    }

    public void setLabelPath(String labelPath) {
        this.labelPath = labelPath;
    }

    public String getValuePath() {
        return valuePath;
    }

    public void setValuePath(String valuePath) {
        this.valuePath = valuePath;
    }

    /** "Basic" unless set. */
    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
}

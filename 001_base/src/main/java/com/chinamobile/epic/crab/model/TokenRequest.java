/*
 * Holds the credentials and the tenant name; serialized as a bean, its properties become the keys
 * passwordCredentials and tenantName.
 */
package com.chinamobile.epic.crab.model;

/**
 * The body AccessTokenService posts to the keystone token url.
 */
public class TokenRequest {

    /**
     * Because this is a nested object, the serialized body carries the username and password one
     * level down, under passwordCredentials.
     */
    private PasswordCredentials passwordCredentials;

    private String tenantName;

    public PasswordCredentials getPasswordCredentials() {
        return passwordCredentials;
    }

    public void setPasswordCredentials(PasswordCredentials passwordCredentials) {
        this.passwordCredentials = passwordCredentials;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}

package com.chinamobile.epic.crab.model;

/**
 * The user name and password of a keystone token request.
 */
public class PasswordCredentials {

    private String username;

    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

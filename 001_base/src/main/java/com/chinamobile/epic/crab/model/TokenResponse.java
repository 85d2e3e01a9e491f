package com.chinamobile.epic.crab.model;

/**
 * The keystone token answer; its entity is the token issued.
 */
public class TokenResponse {

    private AccessToken entity;

    public AccessToken getEntity() {
        return entity;
    }

    public void setEntity(AccessToken entity) {
        this.entity = entity;
    }
}

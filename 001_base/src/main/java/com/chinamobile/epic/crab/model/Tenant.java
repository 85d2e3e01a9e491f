package com.chinamobile.epic.crab.model;

/**
 * The tenant a token was issued for.
 */
public class Tenant {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

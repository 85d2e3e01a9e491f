package com.chinamobile.epic.crab.model;

/**
 * A keystone token: its id, when it expires and the tenant it was issued for. AccessTokenMapper stores it.
 */
public class AccessToken {

    private String id;

    private String expires;

    private Tenant tenant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }
}

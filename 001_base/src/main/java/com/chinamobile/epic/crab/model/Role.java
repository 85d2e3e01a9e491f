/*
 * A plain bean of id, name and creation time, with one getter and setter per field;
 * RemoteServicesTest expects createTime to equal a value parsed with the pattern yyyy-MM-dd
 * HH:mm:ss.
 */
package com.chinamobile.epic.crab.model;

import java.util.Date;

/**
 * A user's role, filled by EpcRestService.getRoleByRoleId from the role service.
 */
public class Role {

    private String id;

    private String name;

    /**
     * A java.util.Date holds an instant with no time zone of its own.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

/*
 * A bean of the current user's id, name, role id and creation time, with a getter and setter for
 * each field.
 */
package com.chinamobile.epic.crab.model;

import java.util.Date;

/**
 * The current user, filled by EpcRestService.getCurrentAuthor from the user service.
 */
public class User {

    private String id;

    private String name;

    /**
     * Only an id; RemoteServicesTest passes it to EpcRestService.getRoleByRoleId to obtain the
     * full Role.
     */
    private String roleId;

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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}

/*
 * Declares the operations on stored AccessToken records: delete, insert, select and update, each
 * keyed by or carrying a String id.
 */
package com.chinamobile.epic.base.service;

import com.chinamobile.epic.crab.model.AccessToken;

public interface AccessTokenMapper {
    int deleteByPrimaryKey(String id);

    int insert(AccessToken record);

    int insertSelective(AccessToken record);

    AccessToken selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(AccessToken record);

    int updateByPrimaryKeyWithBLOBs(AccessToken record);

    int updateByPrimaryKey(AccessToken record);
}

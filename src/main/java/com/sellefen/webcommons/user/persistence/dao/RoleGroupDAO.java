/*
 * Extends the generic RoleGroup DAO with a lookup of a single RoleGroup by its name.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;

public interface RoleGroupDAO extends GenericORMDAO<RoleGroup, String> {

	public RoleGroup getRoleGroupByName(String name);
}

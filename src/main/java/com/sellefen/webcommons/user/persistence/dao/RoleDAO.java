/*
 * Extends the generic Role DAO with a lookup of a single Role by its name.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.persistence.bo.Role;

public interface RoleDAO extends GenericORMDAO<Role, String> {

	public Role getRoleByName(String name);
}

/*
 * Extends the generic User DAO with a lookup of a single User by its name.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.persistence.bo.User;

public interface UserDAO extends GenericORMDAO<User, String> {

	public User getUserByName(String name);
}

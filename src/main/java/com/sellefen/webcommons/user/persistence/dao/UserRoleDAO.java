package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.persistence.bo.UserRole;

import java.util.List;

/**
 * Both lookups take user and role names rather than entity objects.
 */
public interface UserRoleDAO extends
		GenericORMDAO<UserRole, String> {

	public List<UserRole> getAllByUserName(String userName);

	public UserRole getByUserNameAndRoleName(String userName, String roleName);
}

/*
 * Declares the service contract for users: creation, lookup by name or by login, update, removal
 * and role-group membership. Every method is transactional through the interface annotation, and
 * the lookups are marked read-only.
 */
package com.sellefen.webcommons.user.api.service;

import com.sellefen.webcommons.user.api.to.UserTO;

import java.io.IOException;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface UserManager {

	/**
	 * Init declares RoleGroupException as well as IOException, while the other methods declare
	 * only UserException.
	 */
	public void init() throws IOException, RoleGroupException;

	public String createUser(UserTO userTO) throws UserException;

	@Transactional(readOnly = true)
	public List<UserTO> getAllUser() throws UserException;

	@Transactional(readOnly = true)
	public List<UserTO> getUserNotInRoleGroup(String roleGroupName)
			throws UserException;

	@Transactional(readOnly = true)
	public UserTO getUser(String userName) throws UserException;

	@Transactional(readOnly = true)
	public UserTO getUserByLogin(String login) throws UserException;

	public void removeUser(String userName) throws UserException;

	public String updateUser(UserTO userTO) throws UserException;

	/**
	 * Both membership calls take plain names, user first and role group second, rather than
	 * objects.
	 */
	public void addRoleGroup(String userName, String roleGroupName)
			throws UserException;

	public void removeRoleGroup(String userName, String roleGroupName)
			throws UserException;

}

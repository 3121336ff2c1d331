/*
 * Declares the service contract for role groups: creating, reading, updating and removing them,
 * and adding or removing a user's membership. The @Transactional on the interface makes every
 * method transactional.
 */
package com.sellefen.webcommons.user.api.service;

import com.sellefen.webcommons.user.api.to.RoleGroupTO;

import java.io.IOException;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RoleGroupManager {

	public void init() throws IOException, RoleGroupException;

	public String createRoleGroup(RoleGroupTO roleGroupTO)
			throws RoleGroupException;

	/**
	 * Only the three lookups are marked read-only. Init, create, update, remove and the membership
	 * calls keep the interface's read-write default.
	 */
	@Transactional(readOnly = true)
	public List<RoleGroupTO> getAllRoleGroup() throws RoleGroupException;

	@Transactional(readOnly = true)
	public List<RoleGroupTO> getRoleGroupNotInUser(String userName)
			throws RoleGroupException;

	@Transactional(readOnly = true)
	public RoleGroupTO getRoleGroup(String roleGroupName)
			throws RoleGroupException;

	public void removeRoleGroup(String roleGroupName) throws RoleGroupException;

	public String updateRoleGroup(RoleGroupTO roleGroupTO)
			throws RoleGroupException;

	public void addUser(String userName, String roleGroupName)
			throws RoleGroupException;

	public void removeUser(String userName, String roleGroupName)
			throws RoleGroupException;
}

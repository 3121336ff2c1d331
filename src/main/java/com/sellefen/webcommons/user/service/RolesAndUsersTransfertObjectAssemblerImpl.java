/*
 * Copies data between transfer objects and entities. toRoleGroupBO and toUserBO look up every name
 * through the DAOs before changing the entity, gather the hits with addFound, then set the fields
 * and add only the links that are not there yet. toRoleGroupTO, toUserTO and toAllGroupes go the
 * other way and need no DAO. For example, TO roles [ROLE_USER, ROLE_USER, ROLE_X], with ROLE_X not
 * stored, give the group [ROLE_USER].
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.BasicProfile;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;
import com.sellefen.webcommons.user.persistence.dao.RoleDAO;
import com.sellefen.webcommons.user.persistence.dao.RoleGroupDAO;
import com.sellefen.webcommons.user.persistence.dao.UserDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Roles, groups and users named in a transfer object are looked up by name; names that match
 * nothing stored are skipped. Links are only added here: the managers drop the old ones first.
 */
public class RolesAndUsersTransfertObjectAssemblerImpl implements
		RolesAndUsersTransfertObjectAssembler {

	private RoleDAO roleDAO;
	private RoleGroupDAO roleGroupDAO;
	private UserDAO userDAO;
	private GenericORMDAO<BasicProfile, String> basicProfileDAO;

	@Override
	public void toRoleGroupBO(RoleGroupTO roleGroupTo, RoleGroup roleCreated) {
		// Every lookup is made before the group is changed, as a lookup may flush the session.
		List<Role> roles = new ArrayList<Role>();
		if (roleGroupTo.getListRoles() != null) {
			for (String roleName : roleGroupTo.getListRoles()) {
				addFound(roles, roleDAO.getRoleByName(roleName));
			}
		}
		List<User> users = new ArrayList<User>();
		if (roleGroupTo.getListUsers() != null) {
			for (UserTO userTO : roleGroupTo.getListUsers()) {
				addFound(users, userDAO.getUserByName(userTO.getName()));
			}
		}
		roleCreated.setName(roleGroupTo.getName());
		// The role list is replaced whole, so roles left out of the TO leave the group.
		roleCreated.setListRoles(roles);
		// Drops users who are already members, so addUser links each pair once.
		users.removeAll(roleCreated.getListUser());
		for (User user : users) {
			roleCreated.addUser(user);
		}
	}

	@Override
	public RoleGroupTO toRoleGroupTO(RoleGroup roleGroup) {
		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setId(roleGroup.getId());
		roleGroupTO.setName(roleGroup.getName());
		List<String> roles = new ArrayList<String>();
		for (Role role : roleGroup.getListRoles()) {
			roles.add(role.getName());
		}
		roleGroupTO.setListRoles(roles);
		List<UserTO> users = new ArrayList<UserTO>();
		for (User user : roleGroup.getListUser()) {
			UserTO userTO = new UserTO();
			// Only the name is set, so these UserTOs have null id, password and groups.
			userTO.setName(user.getName());
			users.add(userTO);
		}
		roleGroupTO.setListUsers(users);
		return roleGroupTO;
	}

	@Override
	public void toUserBO(UserTO userTO, User user) {
		List<RoleGroup> roleGroups = new ArrayList<RoleGroup>();
		if (userTO.getListRoleGroup() != null) {
			for (RoleGroupTO roleGroupTO : userTO.getListRoleGroup()) {
				addFound(roleGroups, roleGroupDAO.getRoleGroupByName(roleGroupTO.getName()));
			}
		}
		user.setName(userTO.getName());
		user.setPassword(userTO.getPassword());
		// the profile may come from another session
		user.setProfile(userTO.getProfile() == null ? null : basicProfileDAO.merge(userTO.getProfile()));
		// Drops groups the user is already in, so addRoleGroup links each pair once.
		roleGroups.removeAll(user.getListRoleGroup());
		for (RoleGroup roleGroup : roleGroups) {
			user.addRoleGroup(roleGroup);
		}
	}

	@Override
	public List<RoleGroupTO> toAllGroupes(List<RoleGroup> roleGroups) {
		List<RoleGroupTO> roleGroupTOs = new ArrayList<RoleGroupTO>();
		for (RoleGroup roleGroup : roleGroups) {
			roleGroupTOs.add(toRoleGroupTO(roleGroup));
		}
		return roleGroupTOs;
	}

	@Override
	public UserTO toUserTO(User user) {
		UserTO userTO = new UserTO();
		userTO.setId(user.getId());
		userTO.setName(user.getName());
		userTO.setPassword(user.getPassword());
		userTO.setProfile(user.getProfile());
		// Each group lists its members by name only, so the mapping does not loop back into users.
		userTO.setListRoleGroup(toAllGroupes(user.getListRoleGroup()));
		return userTO;
	}

	private static <T> void addFound(List<T> list, T found) {
		// Nulls from failed lookups and repeats are both dropped; contains uses equals, which is
		// identity for these entities.
		if (found != null && !list.contains(found)) {
			list.add(found);
		}
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void setRoleGroupDAO(RoleGroupDAO roleGroupDAO) {
		this.roleGroupDAO = roleGroupDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setBasicProfileDAO(GenericORMDAO<BasicProfile, String> basicProfileDAO) {
		this.basicProfileDAO = basicProfileDAO;
	}
}

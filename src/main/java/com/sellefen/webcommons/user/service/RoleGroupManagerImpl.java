/*
 * Creates, reads, updates and removes role groups and their members. Each method looks the group
 * or user up by id, changes membership on both entity sides, and keeps the UserRole rows in step
 * through the UserRoleManager. The assembler only adds links when it copies a RoleGroupTO onto a
 * RoleGroup, so any method that drops members unlinks them itself before the copy. init relies on
 * the init file that RoleManagerImpl reads, and runs the role manager first. The five
 * collaborators are set through the setters.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleGroupException;
import com.sellefen.webcommons.user.api.service.RoleGroupManager;
import com.sellefen.webcommons.user.api.service.RoleManager;
import com.sellefen.webcommons.user.api.service.UserRoleManager;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;
import com.sellefen.webcommons.user.persistence.dao.RoleGroupDAO;
import com.sellefen.webcommons.user.persistence.dao.UserDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Role groups and users are given by id. Members' role rows follow every change through the
 * UserRoleManager.
 */
public class RoleGroupManagerImpl implements RoleGroupManager {

	private RoleGroupDAO roleGroupDAO;
	private UserDAO userDAO;
	private RoleManager roleManager;
	/**
	 * Every membership change in this class is passed to it, so the role rows match the groups.
	 */
	private UserRoleManager userRoleManager;
	private RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler;

	/**
	 * Creates the roles first, then the groups of the init file that are missing.
	 */
	@Override
	public void init() throws IOException, RoleGroupException {
		// Roles come first because the assembler keeps only role names that are already stored.
		roleManager.init();
		Properties properties = RoleManagerImpl.readInitFile();
		for (String name : RoleManagerImpl.names(properties, "roleGroups")) {
			// Groups already stored are left as they are, so init can run at every start.
			if (roleGroupDAO.getRoleGroupByName(name) == null) {
				RoleGroupTO roleGroupTO = new RoleGroupTO();
				roleGroupTO.setName(name);
				// E.g. roleGroups=admins leads to the key roleGroup.admins.roles, whose comma list
				// gives the role names; a missing key gives none.
				roleGroupTO.setListRoles(RoleManagerImpl.names(properties, "roleGroup." + name + ".roles"));
				createRoleGroup(roleGroupTO);
			}
		}
	}

	@Override
	public String createRoleGroup(RoleGroupTO roleGroupTO)
			throws RoleGroupException {
		// A null second argument means any stored group with this name is a clash.
		checkName(roleGroupTO, null);
		RoleGroup roleGroup = new RoleGroup();
		rolesAndUsersTransfertObjectAssembler.toRoleGroupBO(roleGroupTO, roleGroup);
		roleGroupDAO.save(roleGroup);
		// Members named in the TO were linked by the assembler; each of them now gets rows for the
		// group's roles.
		addRolesToUsers(roleGroup);
		// Hibernate's uuid generator fills the id when the group is saved, so it is set by now.
		return roleGroup.getId();
	}

	@Override
	public List<RoleGroupTO> getAllRoleGroup() throws RoleGroupException {
		return rolesAndUsersTransfertObjectAssembler.toAllGroupes(roleGroupDAO.findAll());
	}

	@Override
	public List<RoleGroupTO> getRoleGroupNotInUser(String userName)
			throws RoleGroupException {
		User user = getUser(userName);
		List<RoleGroup> roleGroups = roleGroupDAO.findAll();
		// RoleGroup has no equals of its own, so removeAll matches the very instances the DAO
		// returned.
		roleGroups.removeAll(user.getListRoleGroup());
		return rolesAndUsersTransfertObjectAssembler.toAllGroupes(roleGroups);
	}

	@Override
	public RoleGroupTO getRoleGroup(String roleGroupName)
			throws RoleGroupException {
		return rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(getRoleGroupBO(roleGroupName));
	}

	@Override
	public void removeRoleGroup(String roleGroupName) throws RoleGroupException {
		RoleGroup roleGroup = getRoleGroupBO(roleGroupName);
		// Loops over a copy because unlink removes users from the group's own list.
		for (User user : new ArrayList<User>(roleGroup.getListUser())) {
			unlink(user, roleGroup);
		}
		// Every member was unlinked on its owning side first, so no join row still points at the
		// group.
		roleGroupDAO.remove(roleGroup);
	}

	/**
	 * Null role and user lists stand for empty ones.
	 */
	@Override
	public String updateRoleGroup(RoleGroupTO roleGroupTO)
			throws RoleGroupException {
		// The TO's id, not its name, picks the group; a null or unknown id throws.
		RoleGroup roleGroup = getRoleGroupBO(roleGroupTO.getId());
		// The group itself is passed, so a group that keeps its own name is no clash.
		checkName(roleGroupTO, roleGroup);
		// Members are compared by name: with members alice and bob and TO users [bob], only alice
		// is unlinked.
		List<String> userNames = new ArrayList<String>();
		if (roleGroupTO.getListUsers() != null) {
			for (UserTO userTO : roleGroupTO.getListUsers()) {
				userNames.add(userTO.getName());
			}
		}
		for (User user : new ArrayList<User>(roleGroup.getListUser())) {
			if (!userNames.contains(user.getName())) {
				unlink(user, roleGroup);
			}
		}
		// Called before the TO is copied on, so it sees the group's old roles next to the new
		// ones.
		userRoleManager.updateOrRemoveRoleForUser(roleGroup, roleGroupTO);
		// Adds the members named in the TO that are not yet linked; dropped ones were unlinked
		// above.
		rolesAndUsersTransfertObjectAssembler.toRoleGroupBO(roleGroupTO, roleGroup);
		// Runs for every member, old and new, so each has rows for the roles the group now holds.
		addRolesToUsers(roleGroup);
		return roleGroup.getId();
	}

	@Override
	public void addUser(String userName, String roleGroupName)
			throws RoleGroupException {
		User user = getUser(userName);
		RoleGroup roleGroup = getRoleGroupBO(roleGroupName);
		// Links both sides; the user's list owns the join row.
		roleGroup.addUser(user);
		userRoleManager.addRoles(user, roleGroup);
	}

	@Override
	public void removeUser(String userName, String roleGroupName)
			throws RoleGroupException {
		unlink(getUser(userName), getRoleGroupBO(roleGroupName));
	}

	private void checkName(RoleGroupTO roleGroupTO, RoleGroup roleGroup)
			throws RoleGroupException {
		if (roleGroupTO.getName() == null) {
			throw new RoleGroupException("A role group needs a name");
		}
		RoleGroup sameName = roleGroupDAO.getRoleGroupByName(roleGroupTO.getName());
		// Compared by identity: on update the stored group is passed, so finding its own name is
		// not a clash.
		if (sameName != null && sameName != roleGroup) {
			throw new RoleGroupException("Role group name taken: " + roleGroupTO.getName());
		}
	}

	private void addRolesToUsers(RoleGroup roleGroup) {
		for (User user : roleGroup.getListUser()) {
			userRoleManager.addRoles(user, roleGroup);
		}
	}

	/**
	 * The user loses the rows that only this group gave, then leaves it.
	 */
	private void unlink(User user, RoleGroup roleGroup) {
		// Called while both links still stand, before the lists are cut.
		userRoleManager.removeRoles(user, roleGroup);
		user.getListRoleGroup().remove(roleGroup);
		roleGroup.getListUser().remove(user);
	}

	private RoleGroup getRoleGroupBO(String id) throws RoleGroupException {
		// A null id throws at once, without asking the DAO.
		RoleGroup roleGroup = id == null ? null : roleGroupDAO.get(id);
		if (roleGroup == null) {
			throw new RoleGroupException("No role group with id " + id);
		}
		return roleGroup;
	}

	private User getUser(String id) throws RoleGroupException {
		// A null id throws at once, without asking the DAO.
		User user = id == null ? null : userDAO.get(id);
		if (user == null) {
			throw new RoleGroupException("No user with id " + id);
		}
		return user;
	}

	public void setRoleGroupDAO(RoleGroupDAO roleGroupDAO) {
		this.roleGroupDAO = roleGroupDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setRoleManager(RoleManager roleManager) {
		this.roleManager = roleManager;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	public void setRolesAndUsersTransfertObjectAssembler(
			RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler) {
		this.rolesAndUsersTransfertObjectAssembler = rolesAndUsersTransfertObjectAssembler;
	}
}

/*
 * Creates, reads, updates and removes users, builds their entities through the assembler, and
 * keeps their UserRole rows current through the UserRoleManager. init chains to the group manager,
 * which chains to the role manager, and then adds the init file's users that are missing. Group
 * membership calls go to RoleGroupManager, and any RoleGroupException it throws becomes a
 * UserException with the same message. Lookups by id throw a UserException when nothing matches,
 * and so does a user name that is taken.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleGroupException;
import com.sellefen.webcommons.user.api.service.RoleGroupManager;
import com.sellefen.webcommons.user.api.service.UserException;
import com.sellefen.webcommons.user.api.service.UserManager;
import com.sellefen.webcommons.user.api.service.UserRoleManager;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;
import com.sellefen.webcommons.user.persistence.bo.UserRole;
import com.sellefen.webcommons.user.persistence.dao.RoleGroupDAO;
import com.sellefen.webcommons.user.persistence.dao.UserDAO;
import com.sellefen.webcommons.user.persistence.dao.UserRoleDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Users and role groups are given by id, but getUserByLogin takes the name. Membership changes go
 * through the RoleGroupManager, so the role rows follow them the same way from either side.
 */
public class UserManagerImpl implements UserManager {

	private UserDAO userDAO;
	private RoleGroupDAO roleGroupDAO;
	private UserRoleDAO userRoleDAO;
	private UserRoleManager userRoleManager;
	private RoleGroupManager roleGroupManager;
	private RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler;

	/**
	 * Creates the roles and groups first, then the users of the init file that are missing.
	 */
	@Override
	public void init() throws IOException, RoleGroupException {
		// Roles and groups must exist first, since toUserBO skips group names that are not stored.
		roleGroupManager.init();
		Properties properties = RoleManagerImpl.readInitFile();
		for (String name : RoleManagerImpl.names(properties, "users")) {
			if (userDAO.getUserByName(name) == null) {
				UserTO userTO = new UserTO();
				userTO.setName(name);
				// E.g. user.alice.password; a missing key leaves the password null.
				userTO.setPassword(properties.getProperty("user." + name + ".password"));
				List<RoleGroupTO> roleGroupTOs = new ArrayList<RoleGroupTO>();
				// Each group name becomes a TO with only a name, which is all toUserBO reads from
				// it.
				for (String roleGroupName : RoleManagerImpl.names(properties, "user." + name + ".roleGroups")) {
					RoleGroupTO roleGroupTO = new RoleGroupTO();
					roleGroupTO.setName(roleGroupName);
					roleGroupTOs.add(roleGroupTO);
				}
				userTO.setListRoleGroup(roleGroupTOs);
				// Calls save directly: the name was checked just above.
				save(userTO);
			}
		}
	}

	@Override
	public String createUser(UserTO userTO) throws UserException {
		// The name is checked before anything is built, so a clash stores nothing.
		if (userDAO.getUserByName(userTO.getName()) != null) {
			throw new UserException("User name taken: " + userTO.getName());
		}
		return save(userTO);
	}

	private String save(UserTO userTO) {
		User user = new User();
		rolesAndUsersTransfertObjectAssembler.toUserBO(userTO, user);
		// called while the id is still null, so the user also gets ROLE_AUTH
		userRoleManager.saveUserRole(user);
		userDAO.save(user);
		// Hibernate's uuid generator set the id when the user was saved.
		return user.getId();
	}

	@Override
	public List<UserTO> getAllUser() throws UserException {
		// No user lists null as a group, so every user passes the filter.
		return getUsersNotIn(null);
	}

	@Override
	public List<UserTO> getUserNotInRoleGroup(String roleGroupName)
			throws UserException {
		// The argument is used as an id; a null or unknown one throws.
		RoleGroup roleGroup = roleGroupName == null ? null : roleGroupDAO.get(roleGroupName);
		if (roleGroup == null) {
			throw new UserException("No role group with id " + roleGroupName);
		}
		return getUsersNotIn(roleGroup);
	}

	@Override
	public UserTO getUser(String userName) throws UserException {
		return rolesAndUsersTransfertObjectAssembler.toUserTO(getUserBO(userName));
	}

	@Override
	public UserTO getUserByLogin(String login) throws UserException {
		User user = userDAO.getUserByName(login);
		if (user == null) {
			throw new UserException("No user named " + login);
		}
		return rolesAndUsersTransfertObjectAssembler.toUserTO(user);
	}

	@Override
	public void removeUser(String userName) throws UserException {
		User user = getUserBO(userName);
		userRoleManager.removeUserRole(user);
		// Only the inverse side is cleared here; the user's own list owns the join rows, which go
		// when the user is removed.
		for (RoleGroup roleGroup : user.getListRoleGroup()) {
			roleGroup.getListUser().remove(user);
		}
		userDAO.remove(user);
	}

	/**
	 * A null group list stands for an empty one.
	 */
	@Override
	public String updateUser(UserTO userTO) throws UserException {
		User user = getUserBO(userTO.getId());
		User sameName = userDAO.getUserByName(userTO.getName());
		// Compared by identity, so a user who keeps their own name is not a clash.
		if (sameName != null && sameName != user) {
			throw new UserException("User name taken: " + userTO.getName());
		}
		List<String> roleGroupNames = new ArrayList<String>();
		if (userTO.getListRoleGroup() != null) {
			for (RoleGroupTO roleGroupTO : userTO.getListRoleGroup()) {
				roleGroupNames.add(roleGroupTO.getName());
			}
		}
		// Loops over a copy because removeRoleGroup ends in unlink, which may remove from this
		// very list.
		for (RoleGroup roleGroup : new ArrayList<RoleGroup>(user.getListRoleGroup())) {
			if (!roleGroupNames.contains(roleGroup.getName())) {
				// Goes through the group manager, so the rows this group gave are removed as well.
				removeRoleGroup(user.getId(), roleGroup.getId());
			}
		}
		// the rows follow the new name
		for (UserRole userRole : userRoleDAO.getAllByUserName(user.getName())) {
			userRole.setName(userTO.getName());
		}
		// Runs after the rows are renamed, because they were found by the old name, which this
		// call replaces.
		rolesAndUsersTransfertObjectAssembler.toUserBO(userTO, user);
		// Runs for every group, kept or new, so the rows match the groups as they are now.
		for (RoleGroup roleGroup : user.getListRoleGroup()) {
			userRoleManager.addRoles(user, roleGroup);
		}
		return user.getId();
	}

	@Override
	public void addRoleGroup(String userName, String roleGroupName)
			throws UserException {
		try {
			roleGroupManager.addUser(userName, roleGroupName);
		} catch (RoleGroupException e) {
			// Only the message is carried over; the cause is not attached.
			throw new UserException(e.getMessage());
		}
	}

	@Override
	public void removeRoleGroup(String userName, String roleGroupName)
			throws UserException {
		try {
			roleGroupManager.removeUser(userName, roleGroupName);
		} catch (RoleGroupException e) {
			throw new UserException(e.getMessage());
		}
	}

	private List<UserTO> getUsersNotIn(RoleGroup roleGroup) {
		List<UserTO> userTOs = new ArrayList<UserTO>();
		for (User user : userDAO.findAll()) {
			// contains uses equals, which is identity for RoleGroup, so only the very instance
			// from the DAO matches.
			if (!user.getListRoleGroup().contains(roleGroup)) {
				userTOs.add(rolesAndUsersTransfertObjectAssembler.toUserTO(user));
			}
		}
		return userTOs;
	}

	private User getUserBO(String id) throws UserException {
		// A null id throws at once, without asking the DAO.
		User user = id == null ? null : userDAO.get(id);
		if (user == null) {
			throw new UserException("No user with id " + id);
		}
		return user;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setRoleGroupDAO(RoleGroupDAO roleGroupDAO) {
		this.roleGroupDAO = roleGroupDAO;
	}

	public void setUserRoleDAO(UserRoleDAO userRoleDAO) {
		this.userRoleDAO = userRoleDAO;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	public void setRoleGroupManager(RoleGroupManager roleGroupManager) {
		this.roleGroupManager = roleGroupManager;
	}

	public void setRolesAndUsersTransfertObjectAssembler(
			RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler) {
		this.rolesAndUsersTransfertObjectAssembler = rolesAndUsersTransfertObjectAssembler;
	}
}

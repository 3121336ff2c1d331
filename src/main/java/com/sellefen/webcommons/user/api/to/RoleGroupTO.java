/*
 * Carries a role group across the service layer; the assembler fills it from a RoleGroup and reads
 * its name, role names and member names back when building one.
 */
package com.sellefen.webcommons.user.api.to;

import java.util.List;

/**
 * Roles are given by name; the users listed carry only their name.
 */
public class RoleGroupTO {

	/**
	 * The stored group's id; updateRoleGroup finds the group by it, and createRoleGroup ignores
	 * it.
	 */
	private String id;

	private String name;

	private List<String> listRoles;

	private List<UserTO> listUsers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getListRoles() {
		return listRoles;
	}

	public void setListRoles(List<String> listRoles) {
		this.listRoles = listRoles;
	}

	public List<UserTO> getListUsers() {
		return listUsers;
	}

	public void setListUsers(List<UserTO> listUsers) {
		this.listUsers = listUsers;
	}
}

/*
 * Carries a user across the service layer, with its id, name, password, profile and groups.
 */
package com.sellefen.webcommons.user.api.to;

import com.sellefen.webcommons.user.persistence.bo.BasicProfile;

import java.util.List;

/**
 * The user's groups are found by name.
 */
public class UserTO {

	/**
	 * updateUser finds the user by this id; save ignores it and takes the id the store assigns.
	 */
	private String id;

	private String name;

	private String password;

	/**
	 * The profile entity itself; toUserBO merges it into the current session before setting it.
	 */
	private BasicProfile profile;

	/**
	 * toUserTO fills whole group objects here, with their roles and member names.
	 */
	private List<RoleGroupTO> listRoleGroup;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public BasicProfile getProfile() {
		return profile;
	}

	public void setProfile(BasicProfile profile) {
		this.profile = profile;
	}

	public List<RoleGroupTO> getListRoleGroup() {
		return listRoleGroup;
	}

	public void setListRoleGroup(List<RoleGroupTO> listRoleGroup) {
		this.listRoleGroup = listRoleGroup;
	}
}

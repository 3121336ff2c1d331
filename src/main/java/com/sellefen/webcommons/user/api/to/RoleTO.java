/*
 * Holds only a role's name, as RoleManagerImpl.getAll reports it.
 */
package com.sellefen.webcommons.user.api.to;

public class RoleTO {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * A flat row pairing a user name with a role name, with an id from Hibernate's uuid generator.
 * updateUser renames these rows when the user's name changes, and the example reads them by user
 * name.
 */
package com.sellefen.webcommons.user.persistence.bo;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * One role held by one user, both by name.
 */
@Entity
public class UserRole {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String name;

	private String role_name;

	public void setName(String name) {
		this.name = name;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
}

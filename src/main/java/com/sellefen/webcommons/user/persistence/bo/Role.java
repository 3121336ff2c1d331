/*
 * A role name stored in its own table, with an id string from Hibernate's uuid generator.
 * RoleManagerImpl.createRole checks the name before saving, so a name is stored once.
 */
package com.sellefen.webcommons.user.persistence.bo;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class Role {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * A named set of roles with its member users; both links are many-to-many. The members list
 * mirrors User.listRoleGroup and is kept in step with it by hand.
 */
package com.sellefen.webcommons.user.persistence.bo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

import org.hibernate.annotations.GenericGenerator;

/**
 * The users' side of the link (User.listRoleGroup) is the one stored.
 */
@Entity
public class RoleGroup {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String name;

	/**
	 * This side owns the role link, so replacing the list replaces the stored rows of that link.
	 */
	@ManyToMany
	private List<Role> listRoles = new ArrayList<Role>();

	/**
	 * Changing only this list stores nothing, which is why addUser also updates the user's list.
	 */
	@ManyToMany(mappedBy = "listRoleGroup")
	private List<User> listUser = new ArrayList<User>();

	/**
	 * Neither list is checked for the pair, so callers drop users already linked first, as
	 * toRoleGroupBO does.
	 */
	public void addUser(User user) {
		listUser.add(user);
		user.getListRoleGroup().add(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Role> getListRoles() {
		return listRoles;
	}

	public void setListRoles(List<Role> listRoles) {
		this.listRoles = listRoles;
	}

	public List<User> getListUser() {
		return listUser;
	}

	public void setListUser(List<User> listUser) {
		this.listUser = listUser;
	}
}

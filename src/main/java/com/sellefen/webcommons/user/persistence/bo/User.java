/*
 * A login account with its name, password, optional profile and role groups, stored in the table
 * "users". Its group list owns the many-to-many link with RoleGroup, so membership is saved from
 * this side. addRoleGroup and RoleGroup.addUser both update the two lists together.
 */
package com.sellefen.webcommons.user.persistence.bo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * "user" is a reserved word in SQL, hence the table name.
 */
@Entity
@Table(name = "users")
public class User {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String name;

	private String password;

	/**
	 * Saving, merging or removing the user carries over to the profile, so the profile needs no
	 * save of its own.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	private BasicProfile profile;

	/**
	 * Owning side: the join rows follow this list, and removing a group from it removes the row.
	 */
	@ManyToMany
	private List<RoleGroup> listRoleGroup = new ArrayList<RoleGroup>();

	/**
	 * Adds without checking for the group, so callers first drop groups already present, as
	 * toUserBO does.
	 */
	public void addRoleGroup(RoleGroup roleGroup) {
		listRoleGroup.add(roleGroup);
		roleGroup.getListUser().add(this);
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

	public List<RoleGroup> getListRoleGroup() {
		return listRoleGroup;
	}

	public void setListRoleGroup(List<RoleGroup> listRoleGroup) {
		this.listRoleGroup = listRoleGroup;
	}
}

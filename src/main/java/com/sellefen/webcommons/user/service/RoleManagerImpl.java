/*
 * Stores roles by name and reads the init properties file that the group and user managers also
 * read. names() turns a comma list into names; e.g. the value " ROLE_USER , ROLE_ADMIN " gives
 * [ROLE_USER, ROLE_ADMIN]. init creates each role under the key "roles", and createRole skips
 * names already stored, so init can run again. getAll and getAllRoles report every stored role, as
 * transfer objects or as plain names.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleManager;
import com.sellefen.webcommons.user.api.to.RoleTO;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.dao.RoleDAO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class RoleManagerImpl implements RoleManager {

	/**
	 * The first set of roles, groups and users, that init() creates where the database lacks it.
	 */
	static final String INIT_FILE = "/web-commons-user-init.properties";

	private RoleDAO roleDAO;

	static Properties readInitFile() throws IOException {
		Properties properties = new Properties();
		// The leading slash makes the lookup start at the classpath root, not at this class's
		// package.
		InputStream in = RoleManagerImpl.class.getResourceAsStream(INIT_FILE);
		try {
			properties.load(in);
		} finally {
			// Closes the stream even when load throws.
			in.close();
		}
		return properties;
	}

	/**
	 * The comma-separated names under the key, none where it is missing.
	 */
	static List<String> names(Properties properties, String key) {
		// A missing key falls back to "", and trim, with the split regex, drops spaces around each
		// comma.
		String value = properties.getProperty(key, "").trim();
		// An empty or blank value gives an empty list; splitting "" would give one empty name.
		return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split("\\s*,\\s*"));
	}

	@Override
	public void init() throws IOException {
		for (String roleName : names(readInitFile(), "roles")) {
			createRole(roleName);
		}
	}

	/**
	 * A name already stored is not stored twice.
	 */
	@Override
	public void createRole(String roleName) {
		if (roleDAO.getRoleByName(roleName) == null) {
			Role role = new Role();
			role.setName(roleName);
			roleDAO.save(role);
		}
	}

	@Override
	public String[] getAllRoles() {
		List<RoleTO> roles = getAll();
		// Sized from the list, so the array has one name per stored role, in findAll order.
		String[] roleNames = new String[roles.size()];
		for (int i = 0; i < roleNames.length; i++) {
			roleNames[i] = roles.get(i).getName();
		}
		return roleNames;
	}

	@Override
	public List<RoleTO> getAll() {
		List<RoleTO> roleTOs = new ArrayList<RoleTO>();
		for (Role role : roleDAO.findAll()) {
			RoleTO roleTO = new RoleTO();
			roleTO.setName(role.getName());
			roleTOs.add(roleTO);
		}
		return roleTOs;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}
}

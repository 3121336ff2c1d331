package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleManager;
import com.sellefen.webcommons.user.api.to.RoleTO;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.dao.RoleDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RoleManagerImpl implements RoleManager {

	private RoleDAO roleDAO;

	@Override
	public void init() throws IOException {
		throw new UnsupportedOperationException();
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

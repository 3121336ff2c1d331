/*
 * Declares role initialization, creation and listing. No method overrides the interface's
 * @Transactional, so even the listings run read-write.
 */
package com.sellefen.webcommons.user.api.service;

import com.sellefen.webcommons.user.api.to.RoleTO;

import java.io.IOException;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RoleManager {
	public void init() throws IOException;

	public void createRole(String roleName);

	public String[] getAllRoles();

	public List<RoleTO> getAll();

}

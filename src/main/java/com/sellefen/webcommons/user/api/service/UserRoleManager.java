/*
 * Declares operations that add, save, update or remove role entries for users, working on
 * persistence objects rather than transfer objects. Unlike the other managers, it carries no
 * @Transactional annotation.
 */
package com.sellefen.webcommons.user.api.service;

import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;

public interface UserRoleManager {

	public void addRoles(User user, RoleGroup roleGroup);

	public void saveUserRole(User user);

	public void updateOrRemoveRoleForUser(RoleGroup roleGroup,
			RoleGroupTO roleGroupTO);

	public void removeRoles(User user, RoleGroup roleGroup);

	public void removeUserRole(User user);

}

/*
 * Declares conversions between role-group and user persistence objects and their transfer objects,
 * and the whole interface runs read-only transactional. The two to…BO methods return nothing, so
 * any result must go into the object passed as their second argument.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface RolesAndUsersTransfertObjectAssembler {

	public void toRoleGroupBO(RoleGroupTO roleGroupTo, RoleGroup roleCreated);

	public RoleGroupTO toRoleGroupTO(RoleGroup roleGroup);

	public void toUserBO(UserTO userTO, User user);

	public List<RoleGroupTO> toAllGroupes(List<RoleGroup> roleGroups);

	public UserTO toUserTO(User user);

}

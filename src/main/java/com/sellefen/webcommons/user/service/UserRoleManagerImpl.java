/*
 * Keeps per-user role rows, each a user name paired with a role name, in step with the role groups
 * a user belongs to. Roles reached through groups are written and deleted via the UserRoleDAO, and
 * the RoleGroupDAO reloads groups when a user is saved. A change to a group's role list is split
 * into roles to grant to every member and roles to take away. Removal spares roles that a member's
 * other groups, matched by name ignoring case, still grant. Both DAOs must be set through the
 * setters before any other method is called.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.UserRoleManager;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;
import com.sellefen.webcommons.user.persistence.bo.UserRole;
import com.sellefen.webcommons.user.persistence.dao.RoleGroupDAO;
import com.sellefen.webcommons.user.persistence.dao.UserRoleDAO;

import java.util.ArrayList;
import java.util.List;

public class UserRoleManagerImpl implements UserRoleManager {

	private UserRoleDAO userRoleDAO;
	private RoleGroupDAO roleGroupDAO;

	@Override
	public void addRoles(User user, RoleGroup roleGroup) {
		for (Role r : roleGroup.getListRoles()) {
			// The existing row is looked up first so a role the user already holds is not saved
			// twice.
			UserRole uR = userRoleDAO.getByUserNameAndRoleName(user.getName(), r.getName());
			if (uR == null) {
				uR = new UserRole();
				uR.setRole_name(r.getName());
				uR.setName(user.getName());
				userRoleDAO.save(uR);
			}
		}
	}
	
	@Override
	public void saveUserRole(User user) {		
		//We add by default role_auth to user
		if (user.getId() == null) {
			// A null id is taken as a user not yet stored, so only then is the default ROLE_AUTH
			// row added.
			UserRole userRole = new UserRole();
			userRole.setRole_name("ROLE_AUTH");
			userRole.setName( user.getName() );
			userRoleDAO.save(userRole);
		}
		
		List<String> listRole = new ArrayList<String>();
		if( user.getListRoleGroup() != null && !user.getListRoleGroup().isEmpty() ){
			for( RoleGroup rG : user.getListRoleGroup() ){
				// Each group is reloaded by id so its role list comes from storage rather than
				// from the group object attached to the user.
				rG = roleGroupDAO.get(rG.getId());
				for(Role role : rG.getListRoles()){
					listRole.add(role.getName());			
				}
			}
			// Later duplicates are dropped ignoring case, keeping the first spelling, so [ROLE_A,
			// role_a, ROLE_B] becomes [ROLE_A, ROLE_B]; j advances only when nothing was removed,
			// because a removal shifts the next name into slot j.
			for(int i = 0; i < listRole.size(); i++){
				for(int j = i+1;j <listRole.size();){
					if(listRole.get(i).equalsIgnoreCase(listRole.get(j)))
						listRole.remove(j);
					else
						j++;
				}
			}
			for( String roleName : listRole ){
				UserRole userRole = new UserRole();
				userRole.setRole_name(roleName);
				userRole.setName( user.getName() );
				userRoleDAO.save(userRole);			
			}
		}
	}

	@Override
	public void updateOrRemoveRoleForUser(RoleGroup roleGroup, RoleGroupTO roleGroupTO) {
		
		// listRoles holds the group's current role names, while roleGroupTO carries the requested
		// ones.
		List<String> listRoles = new ArrayList<String>();
		for(Role r : roleGroup.getListRoles()){
			listRoles.add(r.getName());
		}
		if(listRoles != null && !listRoles.isEmpty()){
			if(roleGroupTO.getListRoles() != null && !roleGroupTO.getListRoles().isEmpty()){
				List<String> listRolesTmp = new ArrayList<String>();
				listRolesTmp.addAll(roleGroupTO.getListRoles());
				// This pass leaves in listRolesTmp the requested roles the group lacked, so
				// current [A, B] and requested [B, C] give [C], which is granted to every member.
				for(int i = 0; i < listRoles.size(); i++){
					for(int j = 0; j < listRolesTmp.size(); j++){
						if(listRoles.get(i).equalsIgnoreCase(listRolesTmp.get(j)))
							listRolesTmp.remove(j);
					}
				}
				addNewRole(roleGroup, listRolesTmp);
				
				listRolesTmp.clear();
				listRolesTmp.addAll(roleGroupTO.getListRoles());
				// The list is refilled with the request, and this pass leaves in listRoles the
				// current roles no longer requested, [A] in the same example, for removeRoleUser
				// to take away.
				for(int i = 0; i < listRolesTmp.size(); i++){
					for(int j = 0; j < listRoles.size(); j++){
						if(listRolesTmp.get(i).equalsIgnoreCase(listRoles.get(j)))
							listRoles.remove(j);
					}
				}
				removeRoleUser(listRoles, roleGroup);
			}else{
				// A null or empty request takes every current role away from the members.
				removeRoleUser(listRoles, roleGroup);
			}
		}else{
			// A group with no current roles can only gain roles, so nothing is removed.
			List<String> listRolesTmp = new ArrayList<String>();
			if(roleGroupTO.getListRoles() != null)
				listRolesTmp.addAll(roleGroupTO.getListRoles());
			addNewRole(roleGroup, listRolesTmp);
		}		
	}
	
	/**
	 * Creates a row for each member and role only where none exists yet.
	 */
	private void addNewRole(RoleGroup roleGroup, List<String> roles){
		for(User us : roleGroup.getListUser()){
			for(String r : roles){
				UserRole userRole = userRoleDAO.getByUserNameAndRoleName(us.getName(), r);
				if(userRole == null){
					userRole = new UserRole();
					userRole.setRole_name(r);
					userRole.setName(us.getName());
					userRoleDAO.save(userRole);
				}
			}
		}
	}
	
	private void removeRoleUser(List<String> listRoles, RoleGroup roleGroup){
		for(User us : roleGroup.getListUser()){
			// roles still granted through the user's other groups are kept, per user
			List<String> userRoles = new ArrayList<String>(listRoles);
			List<RoleGroup> listRoleGroup = us.getListRoleGroup();
			List<Role> listR = new ArrayList<Role>();
			// The group being changed is skipped by comparing names ignoring case.
			for(RoleGroup rG : listRoleGroup){
				if(!rG.getName().equalsIgnoreCase(roleGroup.getName())){
					listR.addAll(rG.getListRoles());
				}
			}
			for(Role r : listR){
				for(int i = 0; i < userRoles.size(); i++){
					if(r.getName().equalsIgnoreCase(userRoles.get(i))){
						userRoles.remove(i);
					}
				}
			}
			// Whatever is left in userRoles is deleted for this member.
			for(String rS : userRoles){
				UserRole uR = userRoleDAO.getByUserNameAndRoleName(us.getName(), rS);
				userRoleDAO.remove(uR);
			}
		}
	}

	@Override
	public void removeRoles(User user, RoleGroup roleGroup) {
		// A user with no groups has nothing removed.
		if(user.getListRoleGroup() != null && !user.getListRoleGroup().isEmpty()){
			// roles of roleGroup that none of the user's other groups grants
			List<String> listRSTmp = new ArrayList<String>();
			for(Role r : roleGroup.getListRoles()){
				listRSTmp.add(r.getName());
			}
			// Any role also granted by another of the user's groups is struck from the list to
			// delete.
			for(RoleGroup rg : user.getListRoleGroup()){
				if(!rg.getName().equalsIgnoreCase(roleGroup.getName())){
					List<String> listRS = new ArrayList<String>();
					for(Role r : rg.getListRoles()){
						listRS.add(r.getName());
					}
					for(int i = 0; i < listRS.size(); i++){
						for(int j = 0; j < listRSTmp.size(); j++){
							if(listRS.get(i).equalsIgnoreCase(listRSTmp.get(j)))
								listRSTmp.remove(j);
						}
					}
				}
			}
			for(String r : listRSTmp){
				UserRole uR = userRoleDAO.getByUserNameAndRoleName(user.getName(), r);
				userRoleDAO.remove(uR);
			}
		}
	}

	@Override
	public void removeUserRole(User user) {
		// Every stored row for the user's name is deleted, including ROLE_AUTH.
		List<UserRole> allUserRoles = userRoleDAO.getAllByUserName(user.getName());
		for (int i = 0; i < allUserRoles.size(); i++) {
			UserRole uR = allUserRoles.get(i);
			userRoleDAO.remove(uR);
		}
	}

	public void setUserRoleDAO(UserRoleDAO userRoleDAO) {
		this.userRoleDAO = userRoleDAO;
	}

	public void setRoleGroupDAO(RoleGroupDAO roleGroupDAO) {
		this.roleGroupDAO = roleGroupDAO;
	}

}

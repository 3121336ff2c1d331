/*
 * Checks the role manager against the role DAO inside the base class's transaction. createTestData
 * builds one role in memory, and insertData saves and flushes it; the tests then read the role
 * back by id, through the manager's name array and through its entity list.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleManager;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.dao.RoleDAO;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith( SpringJUnit4ClassRunner.class )
public class RoleManagerImplTest extends CommonServiceConfig{

	private static final String ROLE_NAME = "role_1";

	private Role role;
	
	@Resource
	private RoleDAO roleDAO;
	
	@Resource
	private RoleManager roleManager;
	
	/**
	 * Builds the object only; testCreateData stores the role through the manager by name instead.
	 */
	public void createTestData() {
		role = new Role();

		role.setName(ROLE_NAME);
	}

	public void insertData() {
		createTestData();

		roleDAO.save(role);
		getHibernateSession().flush();
	}
	
	@Test
	public void testCreateData(){
		createTestData();
		
		roleManager.createRole(ROLE_NAME);
		getHibernateSession().flush();
		// A name already stored is not stored twice.
		roleManager.createRole(ROLE_NAME);
		// getAllRoles returns role names; with nothing else stored in this transaction, its length
		// must be 1.
		assertEquals(1, roleManager.getAllRoles().length);
		assertNotNull(roleDAO.getRoleByName(ROLE_NAME));
	}
	
	@Test
	public void testGetData(){
		insertData();
		
		Role roleSearch = roleDAO.get(role.getId());
		
		assertEquals(ROLE_NAME, roleSearch.getName());
	}

	@Test
	public void testGetAll(){
		insertData();

		// Index 0 is role_1 because it is the only role saved in this test; getAll returns Role
		// objects, while getAllRoles returns names.
		assertEquals(ROLE_NAME, roleManager.getAllRoles()[0]);
		assertEquals(ROLE_NAME, roleManager.getAll().get(0).getName());
	}
	
	
}

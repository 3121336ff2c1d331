/*
 * Exercises the role-group manager against the Spring-wired persistence layer. Each test builds
 * users, roles and groups through the DAOs using the helper methods, calls one manager operation,
 * flushes the transactional session, and reads the result back through the DAOs, the in-memory
 * entities or getRoleNames. The helpers share state through instance fields, so order matters:
 * createTestData fills role1, role2, user1 and user2, which createAllRoleGroupData and
 * createAllRoleGroupWithRoleNullData read without creating, while createRoleGroupData calls
 * createTestData itself. Failure cases pass the id "none" or an incomplete transfer object and
 * expect a RoleGroupException.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.api.service.RoleGroupException;
import com.sellefen.webcommons.user.api.service.RoleGroupManager;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.sellefen.webcommons.user.persistence.bo.User;
import com.sellefen.webcommons.user.persistence.dao.RoleDAO;
import com.sellefen.webcommons.user.persistence.dao.RoleGroupDAO;
import com.sellefen.webcommons.user.persistence.dao.UserDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.annotation.ExpectedException;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith( SpringJUnit4ClassRunner.class )
public class RoleGroupManagerImplTest extends CommonServiceConfig {

	/**
	 * role_1 sorts before role_2, so a list built in that order equals the sorted output of
	 * getRoleNames.
	 */
	private static String ROLE_NAME_1 = "role_1";
	private static String ROLE_NAME_2 = "role_2";

	private static String ROLE_GROUP_NAME_1 = "roleGroup1";
	private static String ROLE_GROUP_NAME_2 = "roleGroup2";

	private static String USER_NAME_1 = "user1";
	private static String USER_NAME_2 = "user2";

	/**
	 * Set by the helpers and read by the tests. JUnit creates a new instance for every test
	 * method, so these values never carry over from one test to the next.
	 */
	private Role role1;
	private Role role2;
	private List<String> listRole;

	private RoleGroup roleGroup1;
	private RoleGroup roleGroup2;

	private User user1;
	private User user2;
	/**
	 * Filled by createUserTOData with transfer objects that carry names only, no ids.
	 */
	private List<UserTO> listUser;

	@Resource
	private RoleGroupManager roleGroupManager;
	
	@Resource
	private RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler;

	@Resource
	private RoleGroupDAO roleGroupDAO;

	@Resource
	private RoleDAO roleDAO;

	@Resource
	private UserDAO userDAO;
	
	/**
	 * Saves two roles and two users with no group links, then flushes so the rows exist before the
	 * manager looks them up. The ids are read from these objects afterwards.
	 */
	public void createTestData() {
		role1 = new Role();

		role1.setName(ROLE_NAME_1);
		role2 = new Role();
		role2.setName(ROLE_NAME_2);

		user1 = new User();
		user1.setName(USER_NAME_1);
		user1.setPassword("pass");

		user2 = new User();
		user2.setName(USER_NAME_2);
		user2.setPassword("pass");

		roleDAO.save(role1);
		roleDAO.save(role2);

		userDAO.save(user1);
		userDAO.save(user2);

		getHibernateSession().flush();
	}

	/**
	 * Builds objects in memory only and saves nothing; each UserTO has only its name set.
	 */
	public void createUserTOData() {
		listUser = new ArrayList<UserTO>();
		UserTO userTO = new UserTO();
		userTO.setName(USER_NAME_1);
		listUser.add(userTO);
		userTO = new UserTO();
		userTO.setName(USER_NAME_2);
		listUser.add(userTO);
	}

	/**
	 * Group 1 gets both roles and only user1, which leaves user2 outside it for the add-user
	 * tests. Because this helper calls createTestData, tests that use it must not call
	 * createTestData themselves.
	 */
	public void createRoleGroupData() {
		createTestData();
		roleGroup1 = new RoleGroup();
		
		roleGroup1.setName(ROLE_GROUP_NAME_1);
		List<Role> listRoles = new ArrayList<Role>();
		listRoles.add(role1);
		listRoles.add(role2);
		roleGroup1.setListRoles(listRoles);
		roleGroup1.addUser(user1);

		roleGroupDAO.save(roleGroup1);

		getHibernateSession().flush();
	}

	/**
	 * Needs createTestData first, since it reads role1, role2, user1 and user2. Result: roleGroup1
	 * holds both roles and both users, and roleGroup2 holds both roles and only user1, so user2
	 * belongs to roleGroup1 alone.
	 */
	public void createAllRoleGroupData() {
		roleGroup1 = new RoleGroup();
		roleGroup1.setName(ROLE_GROUP_NAME_1);
		List<Role> listRoles = new ArrayList<Role>();
		listRoles.add(role1);
		listRoles.add(role2);
		roleGroup1.setListRoles(listRoles);

		List<User> listUsers = new ArrayList<User>();
		listUsers.add(user1);

		List<RoleGroup> listRoleGroup = new ArrayList<RoleGroup>();

		listRoleGroup.add(roleGroup1);
		// Only user2 also gets the link set from the user side; user1's list of groups is left
		// alone.
		user2.setListRoleGroup(listRoleGroup);

		listUsers.add(user2);
		roleGroup1.setListUser(listUsers);

		roleGroup2 = new RoleGroup();

		roleGroup2.setName(ROLE_GROUP_NAME_2);
		// The copies give roleGroup2 its own lists, so the two groups never hold the same list
		// object. Removing user2 from the copy leaves roleGroup1's list intact.
		roleGroup2.setListRoles(new ArrayList<Role>(listRoles));
		listUsers = new ArrayList<User>(listUsers);
		listUsers.remove(user2);
		roleGroup2.setListUser(listUsers);

		roleGroupDAO.save(roleGroup1);
		roleGroupDAO.save(roleGroup2);

		getHibernateSession().flush();
	}

	/**
	 * Needs createTestData first. Unlike createAllRoleGroupData, no user-side link is set,
	 * setListRoles is never called for roleGroup2, and each group is flushed on its own, so the
	 * listing must cope with a group whose roles were never set.
	 */
	public void createAllRoleGroupWithRoleNullData() {
		roleGroup1 = new RoleGroup();
		roleGroup1.setName(ROLE_GROUP_NAME_1);
		List<Role> listRoles = new ArrayList<Role>();
		listRoles.add(role1);
		listRoles.add(role2);
		roleGroup1.setListRoles(listRoles);

		List<User> listUsers = new ArrayList<User>();
		listUsers.add(user1);
		listUsers.add(user2);
		roleGroup1.setListUser(listUsers);

		roleGroupDAO.save(roleGroup1);
		getHibernateSession().flush();

		roleGroup2 = new RoleGroup();
		roleGroup2.setName(ROLE_GROUP_NAME_2);
		listUsers = new ArrayList<User>(listUsers);
		listUsers.remove(user2);
		roleGroup2.setListUser(listUsers);
		roleGroupDAO.save(roleGroup2);
		getHibernateSession().flush();
	}

	// CREATE ROLEGROUP
	@Test
	public void testCreateRoleGroupNominal() throws RoleGroupException {
		// The transfer object refers to users and roles by name only, so they must already be
		// stored.
		createTestData();
		createUserTOData();
		listRole = new ArrayList<String>();
		listRole.add(ROLE_NAME_1);
		listRole.add(ROLE_NAME_2);

		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setName(ROLE_GROUP_NAME_1);
		roleGroupTO.setListUsers(listUser);
		roleGroupTO.setListRoles(listRole);

		// The returned string is the new group's id, which is used to read the group back through
		// the DAO.
		String id = roleGroupManager.createRoleGroup(roleGroupTO);
		getHibernateSession().flush();
		RoleGroup roleGroup = roleGroupDAO.get(id);
		assertEquals(ROLE_GROUP_NAME_1, roleGroup.getName());
		// every member gets the group's roles as rows
		assertEquals(listRole, getRoleNames(USER_NAME_2));
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testCreateRoleGroupTwice() throws RoleGroupException {
		// createRoleGroupData has already stored a group named roleGroup1, so creating it again
		// must throw. @ExpectedException makes the test pass only if that exception is thrown.
		createUserTOData();
		createRoleGroupData();
		listRole = new ArrayList<String>();
		listRole.add(ROLE_NAME_1);
		listRole.add(ROLE_NAME_2);

		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setName(ROLE_GROUP_NAME_1);
		roleGroupTO.setListUsers(listUser);
		roleGroupTO.setListRoles(listRole);

		roleGroupManager.createRoleGroup(roleGroupTO);
		getHibernateSession().flush();
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testCreateRoleGroupNull() throws RoleGroupException {
		// No name, users or roles are set and nothing is stored beforehand; the manager must
		// reject this.
		RoleGroupTO roleGroupTO = new RoleGroupTO();

		roleGroupManager.createRoleGroup(roleGroupTO);
		getHibernateSession().flush();
	}

	@Test
	public void testCreateRoleGroupListRoleNull() throws RoleGroupException {
		createTestData();
		createUserTOData();

		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setName(ROLE_GROUP_NAME_1);
		roleGroupTO.setListUsers(listUser);
		// A null role list is accepted, and the group is still created and can be read back.
		roleGroupTO.setListRoles(null);

		String id = roleGroupManager.createRoleGroup(roleGroupTO);
		getHibernateSession().flush();
		RoleGroup roleGroup = roleGroupDAO.get(id);
		assertEquals(ROLE_GROUP_NAME_1, roleGroup.getName());
	}

	@Test
	public void testCreateRoleGroupListUserNull() throws RoleGroupException {
		createTestData();
		listRole = new ArrayList<String>();
		listRole.add(ROLE_NAME_1);
		listRole.add(ROLE_NAME_2);

		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setName(ROLE_GROUP_NAME_1);
		// A null user list is accepted just as a null role list is.
		roleGroupTO.setListUsers(null);
		roleGroupTO.setListRoles(listRole);

		String id = roleGroupManager.createRoleGroup(roleGroupTO);
		getHibernateSession().flush();
		RoleGroup roleGroup = roleGroupDAO.get(id);
		assertEquals(ROLE_GROUP_NAME_1, roleGroup.getName());
	}

	// GET ALL ROLEGROUP
	@Test
	public void testGetAllNominal() throws RoleGroupException {
		createTestData();
		createAllRoleGroupData();

		List<RoleGroupTO> listRoleGroup = roleGroupManager.getAllRoleGroup();

		// The branches match groups by name; roleGroup1 must report both of its users, user1 and
		// user2.
		assertEquals(2, listRoleGroup.size());
		for (RoleGroupTO rG : listRoleGroup) {

			if (rG.getName().equals(ROLE_GROUP_NAME_1)) {

				assertEquals(rG.getName(), roleGroup1.getName());
				assertEquals(2, rG.getListUsers().size());
			}

			if (rG.getName().equals(ROLE_GROUP_NAME_2)) {

				assertEquals(rG.getName(), roleGroup2.getName());
			}

		}
	}

	@Test
	public void testGetAllRoleGroupNull() throws RoleGroupException {
		createTestData();
		// roleGroup2 here has no role list set, yet both groups must still be returned.
		createAllRoleGroupWithRoleNullData();

		List<RoleGroupTO> listRoleGroup = roleGroupManager.getAllRoleGroup();

		assertEquals(2, listRoleGroup.size());
		for (RoleGroupTO rG : listRoleGroup) {

			if (rG.getName().equals(ROLE_GROUP_NAME_1)) {

				assertEquals(rG.getName(), roleGroup1.getName());
			}

			if (rG.getName().equals(ROLE_GROUP_NAME_2)) {

				assertEquals(rG.getName(), roleGroup2.getName());
			}

		}
	}

	// GET ALL ROLEGROUP NOT IN USER
	@Test
	public void testGetAllNotInUser() throws RoleGroupException {
		createTestData();
		createAllRoleGroupData();

		// In the data from createAllRoleGroupData, user2 is a member of roleGroup1 and not of
		// roleGroup2.
		String idUser = user2.getId();

		List<RoleGroupTO> listRoleGroup = roleGroupManager.getRoleGroupNotInUser(idUser);

		// roleGroup2 is the only group returned.
		assertEquals(1, listRoleGroup.size());
		for (RoleGroupTO rG : listRoleGroup)
				assertEquals(ROLE_GROUP_NAME_2, rG.getName());
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testGetAllNotInUserIdUserNull() throws RoleGroupException {
		// Nothing is stored in this test, so no user has this id; an unknown id must raise
		// RoleGroupException rather than give an empty list.
		String idUser = "none";
		roleGroupManager.getRoleGroupNotInUser(idUser);
	}

	// GET ROLEGROUP
	@Test
	public void testGetRoleGroupNominal() throws RoleGroupException {
		createRoleGroupData();

		// The id is assigned when createRoleGroupData saves the group.
		String id = roleGroup1.getId();

		RoleGroupTO roleGroup = roleGroupManager.getRoleGroup(id);
		assertEquals(ROLE_GROUP_NAME_1, roleGroup.getName());
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testGetRoleGroupIdNull() throws RoleGroupException {
		String id = "none";
		roleGroupManager.getRoleGroup(id);
	}

	// REMOVE
	@Test
	public void testRemoveNominal() throws RoleGroupException {
		createRoleGroupData();

		String id = roleGroup1.getId();
		roleGroupManager.removeRoleGroup(id);
		getHibernateSession().flush();
		// The check relies on roleGroupDAO.get returning null for an id with no row.
		assertNull(roleGroupDAO.get(id));
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testRemoveIdRoleGroupNull() throws RoleGroupException {
		String id = "none";
		roleGroupManager.removeRoleGroup(id);
		getHibernateSession().flush();
	}

	// UPDATE
	@Test
	public void testUpdateNominal() throws RoleGroupException {
		createRoleGroupData();
		// The assembler turns the stored entity into a transfer object carrying its id, so the
		// update targets the existing group.
		RoleGroupTO roleGroup = rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(roleGroup1);
		String name = "Test name";
		roleGroup.setName(name);

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();

		assertEquals(name, roleGroupDAO.get(roleGroup1.getId()).getName());
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testUpdateRoleGroupTwice() throws RoleGroupException {
		createTestData();
		createAllRoleGroupData();
		RoleGroupTO roleGroup = rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(roleGroup1);
		// roleGroup2 already uses this name, so renaming roleGroup1 to it must fail.
		String name = ROLE_GROUP_NAME_2;
		roleGroup.setName(name);

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testUpdateRoleGroupIdNull() throws RoleGroupException {
		// Without an id, the transfer object names no group to update.
		RoleGroupTO roleGroup = new RoleGroupTO();

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testUpdateRoleGroupNameNull() throws RoleGroupException {
		createRoleGroupData();
		RoleGroupTO roleGroup = rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(roleGroup1);
		// A null name must be refused even though the id matches a stored group.
		String name = null;
		roleGroup.setName(name);

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();
	}

	@Test
	public void testUpdateListRoleNull() throws RoleGroupException {
		createRoleGroupData();
		RoleGroupTO roleGroup = rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(roleGroup1);
		// A null role list empties the group's roles instead of leaving them as they were.
		roleGroup.setListRoles(null);

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();

		// roleGroup1 was saved in this session, and the session returns that same instance for its
		// id, so the manager's change shows on it.
		assertTrue(roleGroup1.getListRoles().isEmpty());
		// again, now that the group has no roles
		assertEquals(roleGroup1.getId(), roleGroupManager.updateRoleGroup(roleGroup));
	}

	@Test
	public void testUpdateListUserNull() throws RoleGroupException {
		createRoleGroupData();
		RoleGroupTO roleGroup = rolesAndUsersTransfertObjectAssembler.toRoleGroupTO(roleGroup1);
		// A null user list empties the group's members in the same way.
		roleGroup.setListUsers(null);

		roleGroupManager.updateRoleGroup(roleGroup);
		getHibernateSession().flush();

		assertTrue(roleGroup1.getListUser().isEmpty());
	}

	// ADD USER
	@Test
	public void testAddUserNominal() throws RoleGroupException {
		createRoleGroupData();
		// After createRoleGroupData, user2 is outside roleGroup1, so this is a real addition.
		roleGroupManager.addUser(user2.getId(), roleGroup1.getId());
		getHibernateSession().flush();
		assertTrue(roleGroup1.getListUser().contains(user2));
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testAddUserIdUserNull() throws RoleGroupException {
		createRoleGroupData();
		// A user id with no matching user fails even though the group exists.
		roleGroupManager.addUser("none", roleGroup1.getId());
		getHibernateSession().flush();
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testAddUserIdRoleGroupNull() throws RoleGroupException {
		createRoleGroupData();
		// The reverse case: the user exists but the group id matches nothing.
		roleGroupManager.addUser(user2.getId(), "none");
		getHibernateSession().flush();
	}

	// REMOVE USER
	@Test
	public void testRemoveUserNominal() throws RoleGroupException {
		createRoleGroupData();
		// user1 is the member that createRoleGroupData added.
		roleGroupManager.removeUser(user1.getId(), roleGroup1.getId());
		getHibernateSession().flush();
		assertFalse(roleGroup1.getListUser().contains(user1));
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testRemoveUserIdUserNull() throws RoleGroupException {
		createRoleGroupData();
		roleGroupManager.removeUser("none", roleGroup1.getId());
		getHibernateSession().flush();
	}

	@Test
	@ExpectedException(RoleGroupException.class)
	public void testRemoveUserIdRoleGroupNull() throws RoleGroupException {
		createRoleGroupData();
		roleGroupManager.removeUser(user2.getId(), "none");
		getHibernateSession().flush();
	}

	@Test
	public void testRemoveRoleWithUser() throws RoleGroupException {
		createRoleGroupData();
		roleGroupManager.removeRoleGroup(roleGroup1.getId());
		getHibernateSession().flush();
		// This checks the user's side of the link: once the group is removed, user1 must no longer
		// list it.
		assertTrue(user1.getListRoleGroup().isEmpty());
	}

	/**
	 * Builds a group with the given roles and no user list, and returns the id from
	 * createRoleGroup. With no role names, Arrays.asList gives an empty list, not null.
	 */
	private String createRoleGroup(String name, String... roleNames) throws RoleGroupException {
		RoleGroupTO roleGroupTO = new RoleGroupTO();
		roleGroupTO.setName(name);
		roleGroupTO.setListRoles(Arrays.asList(roleNames));
		return roleGroupManager.createRoleGroup(roleGroupTO);
	}

	// ROLE ROWS
	@Test
	public void testRolesFollowMembership() throws RoleGroupException {
		createTestData();
		// The groups grant: both gives role_1 and role_2, first gives role_1, second gives role_2.
		String both = createRoleGroup(ROLE_GROUP_NAME_1, ROLE_NAME_1, ROLE_NAME_2);
		String first = createRoleGroup(ROLE_GROUP_NAME_2, ROLE_NAME_1);
		String second = createRoleGroup("roleGroup3", ROLE_NAME_2);
		roleGroupManager.addUser(user1.getId(), first);
		// So far only first links user1, so there is exactly one row, role_1.
		assertEquals(Arrays.asList(ROLE_NAME_1), getRoleNames(USER_NAME_1));
		roleGroupManager.addUser(user1.getId(), both);
		// user1 now belongs to all three groups, which between them grant role_1 twice and role_2
		// twice.
		roleGroupManager.addUser(user1.getId(), second);

		// the two other groups still grant both roles
		roleGroupManager.removeUser(user1.getId(), both);
		// Because getRoleNames keeps duplicates, this equality also shows one row per role, not
		// one row per granting group.
		assertEquals(Arrays.asList(ROLE_NAME_1, ROLE_NAME_2), getRoleNames(USER_NAME_1));
		// With only first left, role_2 loses its last source and its row is removed.
		roleGroupManager.removeUser(user1.getId(), second);
		assertEquals(Arrays.asList(ROLE_NAME_1), getRoleNames(USER_NAME_1));
	}

	@Test
	public void testRoleChangesReachMembers() throws RoleGroupException {
		createTestData();
		// id grants role_1 and other grants role_2; with user1 in both groups, the rows are role_1
		// and role_2.
		String id = createRoleGroup(ROLE_GROUP_NAME_1, ROLE_NAME_1);
		String other = createRoleGroup(ROLE_GROUP_NAME_2, ROLE_NAME_2);
		roleGroupManager.addUser(user1.getId(), id);
		roleGroupManager.addUser(user1.getId(), other);

		RoleGroupTO roleGroupTO = roleGroupManager.getRoleGroup(id);
		roleGroupTO.setListRoles(Arrays.asList(ROLE_NAME_2));
		// Switching id to role_2 drops role_1, which no group grants any longer, and leaves a
		// single role_2 row even though both groups now grant it.
		roleGroupManager.updateRoleGroup(roleGroupTO);
		assertEquals(Arrays.asList(ROLE_NAME_2), getRoleNames(USER_NAME_1));

		// the removed group only takes the rows that no other group grants
		roleGroupManager.removeRoleGroup(other);
		assertEquals(Arrays.asList(ROLE_NAME_2), getRoleNames(USER_NAME_1));
		// Removing the last group that grants role_2 leaves user1 with no rows.
		roleGroupManager.removeRoleGroup(id);
		assertTrue(getRoleNames(USER_NAME_1).isEmpty());
	}

}

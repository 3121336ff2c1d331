/*
 * Integration tests for the user service, run under the Spring JUnit runner with the manager, the
 * entity-to-UserTO assembler and the DAOs injected as beans. Helper methods build fixtures by
 * saving roles, role groups, users and profiles through the DAOs and flushing the Hibernate
 * session. Each test calls the helpers it needs, drives UserManager, and then checks the outcome
 * through the DAOs, through the manager itself, or through the role names reported for a login.
 * createOrgaPersData must run before createUser, because createUser reads the static pers1.
 * Failure cases expect UserException.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.persistence.dao.GenericORMDAO;
import com.sellefen.webcommons.user.api.service.UserException;
import com.sellefen.webcommons.user.api.service.UserManager;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.BasicProfile;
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

@RunWith(SpringJUnit4ClassRunner.class)
public class UserManagerImplTest extends CommonServiceConfig {
    
    /**
     * Role names that the role-name assertions compare against, for example role_1 and role_2
     * after a user gains a group.
     */
    private static String ROLE_NAME_1 = "role_1";
    
    private static String ROLE_NAME_2 = "role_2";
    
    private static String ROLE_GROUP_NAME_1 = "roleGroup1";
    
    private static String ROLE_GROUP_NAME_2 = "roleGroup2";
    
    /**
     * Login names; USER_NAME_2 is also the clashing name used in testupdateUserTwice.
     */
    private static String USER_NAME_1 = "user1";
    
    private static String USER_NAME_2 = "user2";
    
    /**
     * Entities filled by createTestData; tests read their generated ids and check group links on
     * them after service calls.
     */
    private Role role1;
    
    private Role role2;
    
    private RoleGroup roleGroup1;
    
    private RoleGroup roleGroup2;
    
    /**
     * Set by createUser or createAllUserData; user2 exists only after createAllUserData, and there
     * it holds both groups while user1 holds none.
     */
    private User user1;
    
    private User user2;
    
    /**
     * Static, so the value outlives a single test instance; createOrgaPersData must refill it
     * before createUser, or user1 gets null or a profile from an earlier test.
     */
    private static BasicProfile pers1;
    
    private static BasicProfile pers2;
    
    /**
     * Service under test, injected by the Spring runner.
     */
    @Resource
    private UserManager userManager;
    
    /**
     * Converts a User entity into the UserTO that the manager's create and update methods take.
     */
    @Resource
    private RolesAndUsersTransfertObjectAssembler rolesAndUsersTransfertObjectAssembler;
    
    @Resource
    private RoleGroupDAO roleGroupDAO;
    
    @Resource
    private RoleDAO roleDAO;
    
    @Resource
    private UserDAO userDAO;
    
    /**
     * Injected by bean name; the generic DAO is typed here for BasicProfile entities with String
     * ids.
     */
    @Resource(name = "genericORMDAO")
    private GenericORMDAO<BasicProfile, String> basicProfileDAO;
    
    /**
     * Créer des données de test : deux rôles et deux groupes contenant
     * chacun ces deux rôles.
     */
    public void createTestData() {
        // On crée les rôles
        role1 = new Role();
        role1.setName(ROLE_NAME_1);
        
        role2 = new Role();
        role2.setName(ROLE_NAME_2);
        
        // On crée les groupes
        roleGroup1 = new RoleGroup();
        roleGroup1.setName(ROLE_GROUP_NAME_1);
        // Each group gets its own list instance, but both lists hold the same two Role objects, so
        // role1 and role2 are shared by both groups.
        List<Role> listRoles = new ArrayList<Role>();
        listRoles.add(role1);
        listRoles.add(role2);
        roleGroup1.setListRoles(listRoles);
        
        roleGroup2 = new RoleGroup();
        roleGroup2.setName(ROLE_GROUP_NAME_2);
        listRoles = new ArrayList<Role>();
        listRoles.add(role1);
        listRoles.add(role2);
        roleGroup2.setListRoles(listRoles);
        
        // On enregistre les différents RoleGroup et Role
        roleGroupDAO.save(roleGroup2);
        // The groups are saved before their roles; the flush at the end sends all four inserts and
        // their links to the database before any test logic runs.
        roleGroupDAO.save(roleGroup1);
        roleDAO.save(role1);
        roleDAO.save(role2);
        
        getHibernateSession().flush();
    }

    /**
     * Méthode servant à préparer un utilisateur (non sauvegardé) avec un
     * profil et deux groupes.
     */
    public void createUser() {
        //On crée d'abord tous les rôles et groupes nécessaires
        this.createTestData();
        // On crée ensuite l'utilisateur
        this.user1 = new User();
        // user1 is left unsaved here; either createUserInDatabase or the manager's createUser
        // persists it.
        this.user1.setName(USER_NAME_1);
        this.user1.setPassword("pass");
        // pers1 must already have been saved by createOrgaPersData.
        this.user1.setProfile(pers1);
        
        this.user1.addRoleGroup(roleGroup1);
        this.user1.addRoleGroup(roleGroup2);
    }
    
    /**
     * Méthode servant à insérer en base l'utilisateur préparé
     */
    public void createUserInDatabase() {
        // Saves through the DAO directly, bypassing the manager, so that testCreateUserTwice meets
        // a name that already exists.
        this.userDAO.save(user1);
    }
    
    /**
     * Méthode servant à insérer toute la liste des données qui sont requises
     * pour les tests
     */
    public void createAllUserData() {
        this.createTestData();
        
        // user1 gets no profile and no groups, which testgetAllNotInRoleGroup relies on.
        user1 = new User();
        user1.setName(USER_NAME_1);
        user1.setPassword("pass");
        
        user2 = new User();
        user2.setName(USER_NAME_2);
        user2.setPassword("pass");
        
        // On lui assigne une liste de groupes (qui elle-même contient une liste
        // des rôles appartenant au groupe)
        user2.addRoleGroup(roleGroup1);
        user2.addRoleGroup(roleGroup2);
        
        // Both users are saved after their groups and roles have already been flushed.
        this.userDAO.save(user1);
        this.userDAO.save(user2);
        
        getHibernateSession().flush();
    }
    
    /**
     * Saves two profiles and stores them in the static fields; of the two, only pers1 is used by
     * these tests.
     */
    public void createOrgaPersData() {
        pers1 = new BasicProfile();
        pers1.setFirstname("firstName1");
        pers1.setLastname("lastName2");
        pers1.setEmail("person1@email.com");
        pers1.setPhone("0505050505");
        
        pers2 = new BasicProfile();
        pers2.setFirstname("firstName2");
        pers2.setLastname("lastName2");
        pers2.setEmail("person2@email.com");
        pers2.setPhone("0505050506");
        
        this.basicProfileDAO.save(pers1);
        this.basicProfileDAO.save(pers2);
        
        getHibernateSession().flush();
    }
    
    @Test
    public void testCreateUserNominal() throws UserException {
        this.createOrgaPersData();
        this.createUser();
        
        // The TO is built from the unsaved user1, so the manager performs the insert, and the id
        // it returns is the key for the reload.
        UserTO user = this.rolesAndUsersTransfertObjectAssembler.toUserTO(this.user1);
        String id = this.userManager.createUser(user);
        getHibernateSession().flush();
        User user2 = this.userDAO.get(id);
        assertEquals(USER_NAME_1, user2.getName());
        // ROLE_AUTH, and each role of its two groups once
        assertEquals(Arrays.asList("ROLE_AUTH", ROLE_NAME_1, ROLE_NAME_2), getRoleNames(USER_NAME_1));
    }
    
    @Test
    public void testInit() throws Exception {
        // Runs on a fixture-free store, so the admin user, its group and its roles must all come
        // from init itself.
        this.userManager.init();
        UserTO admin = this.userManager.getUserByLogin("admin");
        assertEquals("administrators", admin.getListRoleGroup().get(0).getName());
        assertEquals(Arrays.asList("ROLE_ADMIN", "ROLE_AUTH", "ROLE_USER"), getRoleNames("admin"));
        
        // a second call creates nothing new
        this.userManager.init();
        // After the second call there are still two roles, one group and one user, while admin
        // still reports three role names; these counts hold only if nothing else is stored when
        // init runs.
        assertEquals(2, this.roleDAO.findAll().size());
        assertEquals(1, this.roleGroupDAO.findAll().size());
        assertEquals(1, this.userManager.getAllUser().size());
        assertEquals(3, getRoleNames("admin").size());
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testCreateUserTwice() throws UserException {
        this.createOrgaPersData();
        this.createUser();
        this.createUserInDatabase();
        // A fresh TO with only a name and a password is enough, because the name alone clashes
        // with the user1 already saved.
        UserTO userTO = new UserTO();
        userTO.setName(USER_NAME_1);
        userTO.setPassword("test");
        this.userManager.createUser(userTO);
        // On flush pour être sûr de voir apparaître l'exception
        getHibernateSession().flush();
    }
    
    @Test
    public void testgetAllNominal() throws UserException {
        this.createAllUserData();
        List<UserTO> listUser = this.userManager.getAllUser();
        
        // Two users are expected: user1 and user2, both from createAllUserData.
        assertEquals(2, listUser.size());
        for(UserTO us : listUser) {
            if(us.getName().equals(USER_NAME_1)) {
                assertEquals(us.getName(), this.user1.getName());
            }
            
            if(us.getName().equals(USER_NAME_2)) {
                assertEquals(us.getName(), this.user2.getName());
            }
        }
    }
    
    @Test
    public void testgetAllNotInRoleGroup() throws UserException {
        this.createAllUserData();
        // The id was assigned when createTestData saved roleGroup2.
        String id = roleGroup2.getId();
        List<UserTO> listUser = this.userManager.getUserNotInRoleGroup(id);
        
        // Only user1 lacks roleGroup2.
        assertEquals(1, listUser.size());
        for(UserTO us : listUser) {
            assertEquals(us.getName(), this.user1.getName());
        }
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testgetAllNotInRoleGroupIdNull() throws UserException {
        this.createAllUserData();
        // No group carries the id "none", so the manager is expected to throw UserException rather
        // than return an empty list.
        String id = "none";
        this.userManager.getUserNotInRoleGroup(id);
    }
    
    @Test
    public void testgetUserNominal() throws UserException {
        this.createAllUserData();
        String id = user1.getId();
        UserTO user = this.userManager.getUser(id);
        
        assertEquals(user1.getName(), user.getName());
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testgetUserIdNull() throws UserException {
        this.createAllUserData();
        // An unknown id must end in UserException rather than a null result.
        String id = "none";
        this.userManager.getUser(id);
    }
    
    @Test
    public void testgetUserByNameNominal() throws UserException {
        this.createAllUserData();
        String name = user1.getName();
        UserTO user = this.userManager.getUserByLogin(name);
        
        // Compares the password "pass" set in createAllUserData, so the lookup by login must
        // return the stored value.
        assertEquals(user1.getPassword(), user.getPassword());
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testgetUserByNameNull() throws UserException {
        // No fixture is created, so no user can have this login.
        String name = "none";
        this.userManager.getUserByLogin(name);
    }
    
    @Test
    public void testremoveUserNominal() throws UserException {
        this.createAllUserData();
        String id = user1.getId();
        // Linking a group first means the removal has to handle an existing group link; afterwards
        // neither the row nor any role name for user1 may remain.
        this.userManager.addRoleGroup(id, this.roleGroup1.getId());
        this.userManager.removeUser(id);
        
        // Flush de suppression
        getHibernateSession().flush();
        assertNull(this.userDAO.get(id));
        assertTrue(getRoleNames(USER_NAME_1).isEmpty());
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testremoveUserIdNull() throws UserException {
        // No fixture is created, so the id matches nothing.
        String id = "none";
        this.userManager.removeUser(id);
        
        // Flush de suppression
        getHibernateSession().flush();
    }
    
    @Test
    public void testupdateUserNominal() throws UserException {
        this.createAllUserData();
        // The TO keeps user1's id, so updateUser changes the existing row instead of inserting a
        // new one.
        UserTO user = this.rolesAndUsersTransfertObjectAssembler.toUserTO(this.user1);
        user.setName("test");
        
        String id = this.userManager.updateUser(user);
        getHibernateSession().flush();
        UserTO us = this.userManager.getUser(id);
        
        assertEquals(us.getName(), "test");
    }
    
    @Test
    public void testupdateUserRenamedKeepsRoles() throws UserException {
        this.createAllUserData();
        // user1 starts with no groups, so after this call its roles are exactly the two in
        // roleGroup1.
        this.userManager.addRoleGroup(this.user1.getId(), this.roleGroup1.getId());
        UserTO user = this.userManager.getUser(this.user1.getId());
        user.setName("test");
        
        this.userManager.updateUser(user);
        // The role names follow the new login "test", with no ROLE_AUTH entry expected here, while
        // the old login "user1" reports none.
        assertEquals(Arrays.asList(ROLE_NAME_1, ROLE_NAME_2), getRoleNames("test"));
        assertTrue(getRoleNames(USER_NAME_1).isEmpty());
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testupdateUserTwice() throws UserException {
        this.createAllUserData();
        UserTO user = this.rolesAndUsersTransfertObjectAssembler.toUserTO(this.user1);
        // Je met volontairement le nom d'un autre user existant en base
        user.setName(UserManagerImplTest.USER_NAME_2);
        
        this.userManager.updateUser(user);
        // Je flush pour que la remontée d'exception se fasse
        getHibernateSession().flush();
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testupdateUserIdNull() throws UserException {
        this.createAllUserData();
        UserTO user = this.rolesAndUsersTransfertObjectAssembler.toUserTO(this.user1);
        // With the id cleared, updateUser is expected to throw UserException.
        user.setId(null);
        
        this.userManager.updateUser(user);
        // Une exception est attendue, on flush pour la récupérer
        getHibernateSession().flush();
    }
    
    @Test
    public void testupdateListRoleGroupNull() throws UserException {
        this.createAllUserData();
        UserTO user = this.rolesAndUsersTransfertObjectAssembler.toUserTO(this.user2);
        // A null group list must not stop the update; the user is reloaded by the returned id and
        // keeps the name user2.
        user.setListRoleGroup(null);
        
        String id =this.userManager.updateUser(user);
        getHibernateSession().flush();
        UserTO us = this.userManager.getUser(id);
        
        assertEquals(this.user2.getName(), us.getName());
    }
    
    @Test
    public void testaddRoleGroupNominal() throws UserException {
        this.createAllUserData();
        // user1 is the same object that userManager loads in this session.
        this.userManager.addRoleGroup(this.user1.getId(), this.roleGroup1.getId());
        // The flush writes the new link before the in-memory list is checked.
        getHibernateSession().flush();
        // On vérifie que l'utilisateur est dans le groupe
        assertTrue(this.user1.getListRoleGroup().contains(this.roleGroup1));
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testaddRoleGroupIdRoleNull() throws UserException {
        this.createAllUserData();
        // The user exists but the group id "none" does not.
        this.userManager.addRoleGroup(this.user1.getId(), "none");
        // Une exception est attendue, on flush pour la récupérer
        getHibernateSession().flush();
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testaddRoleGroupIdUserNull() throws UserException {
        this.createAllUserData();
        // The group exists but the user id "none" does not.
        this.userManager.addRoleGroup("none", this.roleGroup1.getId());
        // Une exception est attendue, on flush pour la récupérer
        getHibernateSession().flush();
    }
    
    @Test
    public void testremoveRoleGroupNominal() throws UserException {
        this.createAllUserData();
        // user2 holds roleGroup1, so this removes an existing link.
        this.userManager.removeRoleGroup(this.user2.getId(), this.roleGroup1.getId());
        getHibernateSession().flush();
        // Checks user2's own entity list, so removeRoleGroup must change the loaded object and not
        // only the database row.
        assertFalse(this.user2.getListRoleGroup().contains(this.roleGroup1));
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testremoveRoleGroupIdRoleNull() throws UserException {
        this.createAllUserData();
        // The user exists but the group id "none" does not, so removal is expected to fail.
        this.userManager.removeRoleGroup(this.user2.getId(), "none");
        // Une exception est attendue, on flush pour la récupérer
        getHibernateSession().flush();
    }
    
    @Test
    @ExpectedException(UserException.class)
    public void testremoveRoleGroupIdUserNull() throws UserException {
        this.createAllUserData();
        // The group exists but no user has the id "none".
        this.userManager.removeRoleGroup("none", this.roleGroup1.getId());
        // Une exception est attendue, on flush pour la récupérer
        getHibernateSession().flush();
    }
    
}

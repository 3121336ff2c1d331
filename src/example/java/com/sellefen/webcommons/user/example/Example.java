/*
 * Starts the Spring context from five XML files and takes from it the two managers, a UserRoleDAO
 * and a TransactionTemplate built on the context's transaction manager. It then seeds the data
 * from the init file, creates the group "editors" holding ROLE_USER, and creates "alice" in that
 * group. Last, it prints each stored user's name with the role names of its UserRole rows. The
 * context is closed at the end.
 */
package com.sellefen.webcommons.user.example;

import com.sellefen.webcommons.user.api.service.RoleGroupManager;
import com.sellefen.webcommons.user.api.service.UserManager;
import com.sellefen.webcommons.user.api.to.RoleGroupTO;
import com.sellefen.webcommons.user.api.to.UserTO;
import com.sellefen.webcommons.user.persistence.bo.UserRole;
import com.sellefen.webcommons.user.persistence.dao.UserRoleDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Starts the library: loads the five Spring files, runs init, creates a role group and a user in
 * it, and prints every user with its role rows.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				"web-commons-persistence-dao.xml", "web-commons-user-hibernate.xml",
				"web-commons-user-jdbc.xml", "web-commons-user-all.xml",
				"web-commons-user-transaction.xml");
		UserManager userManager = context.getBean(UserManager.class);
		RoleGroupManager roleGroupManager = context.getBean(RoleGroupManager.class);
		final UserRoleDAO userRoleDAO = context.getBean(UserRoleDAO.class);
		TransactionTemplate transaction = new TransactionTemplate(
				context.getBean(PlatformTransactionManager.class));

		// Runs first so the init file's roles exist before the group below looks ROLE_USER up by
		// name; a role name that matches nothing stored is skipped.
		userManager.init();

		RoleGroupTO editors = new RoleGroupTO();
		editors.setName("editors");
		editors.setListRoles(Arrays.asList("ROLE_USER"));
		// On a second run the name is already taken, so this throws RoleGroupException and main
		// stops.
		roleGroupManager.createRoleGroup(editors);

		UserTO alice = new UserTO();
		alice.setName("alice");
		alice.setPassword("secret");
		// Only the group's name is read here; the assembler looks "editors" up by that name.
		alice.setListRoleGroup(Arrays.asList(editors));
		userManager.createUser(alice);

		for (final UserTO user : userManager.getAllUser()) {
			// The template opens a transaction for the lambda, commits it when the lambda returns,
			// and hands back the lambda's list.
			List<String> roleNames = transaction.execute(status -> {
				List<String> names = new ArrayList<String>();
				for (UserRole userRole : userRoleDAO.getAllByUserName(user.getName())) {
					names.add(userRole.getRole_name());
				}
				return names;
			});
			System.out.println(user.getName() + ": " + roleNames);
		}
		context.close();
	}
}

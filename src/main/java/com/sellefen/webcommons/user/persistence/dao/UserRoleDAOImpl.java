/*
 * Hibernate-backed UserRoleDAO that finds UserRole entities with trg Search filters on their name
 * and role_name properties.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericHibernateDAOImpl;
import com.sellefen.webcommons.user.persistence.bo.UserRole;
import com.trg.search.Filter;
import com.trg.search.Search;

import java.util.List;

import org.hibernate.SessionFactory;

public class UserRoleDAOImpl extends GenericHibernateDAOImpl<UserRole, String>
		implements UserRoleDAO {

	public UserRoleDAOImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	@Override
	public List<UserRole> getAllByUserName(final String userName) {

		final Search search = new Search();
		search.addFilterAnd(Filter.equal("name", userName));
		return this.search(search);
	}

	@Override
	public UserRole getByUserNameAndRoleName(final String userName, final String roleName) {

		final Search search = new Search();
		// Given two filters, addFilterAnd requires both to hold: name must equal the user name and
		// role_name must equal the role name.
		search.addFilterAnd(Filter.equal("name", userName),
				Filter.equal("role_name", roleName));
		return this.searchUnique(search);
	}

}

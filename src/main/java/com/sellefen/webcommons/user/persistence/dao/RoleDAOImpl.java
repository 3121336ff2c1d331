/*
 * Hibernate-backed RoleDAO that expresses its name lookup as a trg Search.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericHibernateDAOImpl;
import com.sellefen.webcommons.user.persistence.bo.Role;
import com.trg.search.Filter;
import com.trg.search.Search;

import org.hibernate.SessionFactory;

public class RoleDAOImpl extends
		GenericHibernateDAOImpl<Role, String> implements
       RoleDAO{

	public RoleDAOImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	@Override
	public Role getRoleByName(final String name) {

		final Search search = new Search();
		search.addFilterAnd(
				Filter.equal("name", name));
		return this.searchUnique(search);
	}

}

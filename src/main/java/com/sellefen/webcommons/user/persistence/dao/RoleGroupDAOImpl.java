/*
 * Hibernate-backed RoleGroupDAO that expresses its name lookup as a trg Search.
 */
package com.sellefen.webcommons.user.persistence.dao;

import com.sellefen.webcommons.persistence.dao.GenericHibernateDAOImpl;
import com.sellefen.webcommons.user.persistence.bo.RoleGroup;
import com.trg.search.Filter;
import com.trg.search.Search;

import org.hibernate.SessionFactory;

public class RoleGroupDAOImpl extends
		GenericHibernateDAOImpl<RoleGroup, String> implements
		RoleGroupDAO {

	public RoleGroupDAOImpl(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	@Override
	public RoleGroup getRoleGroupByName(final String name) {

		final Search search = new Search();
		search.addFilterAnd(
				Filter.equal("name", name));
		search.addSortAsc("name");
		return this.searchUnique(search);
	}

}

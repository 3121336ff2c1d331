package com.sellefen.webcommons.persistence.dao;

import com.googlecode.genericdao.dao.hibernate.GenericDAOImpl;

import java.io.Serializable;

import org.hibernate.SessionFactory;

/**
 * Hands the work to genericdao's Hibernate DAO, on the session bound to the current transaction.
 */
public class GenericHibernateDAOImpl<T, ID extends Serializable> extends
		GenericDAOImpl<T, ID> implements GenericORMDAO<T, ID> {

	public GenericHibernateDAOImpl(SessionFactory sessionFactory) {
		setSessionFactory(sessionFactory);
	}

	@Override
	public T get(ID id) {
		return find(id);
	}

	@Override
	public T merge(T entity) {
		return _merge(entity);
	}
}

package com.sellefen.webcommons.persistence.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Data access for one mapped class T, whose identifier is of type ID.
 */
public interface GenericORMDAO<T, ID extends Serializable> {

	/**
	 * Returns the entity with this id, or null when none is stored.
	 */
	public T get(ID id);

	public boolean save(T entity);

	/**
	 * Returns the instance of this session that holds the entity's state, stored if it is new.
	 */
	public T merge(T entity);

	public boolean remove(T entity);

	public List<T> findAll();
}

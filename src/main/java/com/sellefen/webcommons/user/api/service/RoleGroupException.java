/*
 * Raised for an unknown group or user id, or a missing or taken group name.
 */
package com.sellefen.webcommons.user.api.service;

public class RoleGroupException extends Exception {

	private static final long serialVersionUID = 1L;

	public RoleGroupException(String message) {
		super(message);
	}
}

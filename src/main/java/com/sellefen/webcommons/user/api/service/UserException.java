/*
 * Raised for an unknown id, a taken user name, or a wrapped group error.
 */
package com.sellefen.webcommons.user.api.service;

public class UserException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserException(String message) {
		super(message);
	}
}

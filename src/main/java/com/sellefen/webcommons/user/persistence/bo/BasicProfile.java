/*
 * Holds a user's contact details in its own table, with an id string from Hibernate's uuid
 * generator. User reaches it through a one-to-one link that cascades every operation, so saving a
 * user saves its profile too.
 */
package com.sellefen.webcommons.user.persistence.bo;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BasicProfile {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String firstname;

	private String lastname;

	private String email;

	private String phone;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

package com.sellefen.webcommons.user.persistence.dao;

public class UserRoleDAOImpl {

}

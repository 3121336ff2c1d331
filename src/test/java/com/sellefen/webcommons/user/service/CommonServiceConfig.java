/*
 * Base class for the user-service integration tests: it loads the Spring context from five
 * classpath XML files and gives subclasses the current Hibernate session and a sorted list of a
 * user's role rows. Subclasses add the Spring JUnit runner, so each test method runs inside the
 * transaction declared here, which Spring's test framework rolls back by default after the method.
 */
package com.sellefen.webcommons.user.service;

import com.sellefen.webcommons.user.persistence.bo.UserRole;
import com.sellefen.webcommons.user.persistence.dao.UserRoleDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import junit.framework.Assert;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.transaction.AfterTransaction;
import org.springframework.transaction.annotation.Transactional;

@ContextConfiguration (locations = {"classpath:web-commons-persistence-dao.xml","classpath:web-commons-user-hibernate.xml", "classpath:web-commons-user-jdbc.xml", "classpath:web-commons-user-all.xml", "classpath:web-commons-user-transaction.xml" })

@Transactional
public class CommonServiceConfig extends Assert {
	
	// Used as the JAXP TransformerFactory system property, which takes precedence over the factory
	// the classpath would otherwise supply.
	public static final String TRANSFORMER_FACTORY = "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";
	private final Logger logger = Logger.getLogger(getClass());
	
	@Resource
	private SessionFactory sessionFactory;

	@Resource
	private UserRoleDAO userRoleDAO;
	
    /**
     * Returns the Hibernate session bound to the current transaction,
     * without creating a new one.
     * @return the current session
     */
    public Session getHibernateSession(){
    	// With false, Spring throws IllegalStateException instead of opening a session when none
    	// is bound, so call it only inside a test's transaction. Flushing it sends pending writes
    	// to the database without committing.
    	return SessionFactoryUtils.getSession(this.sessionFactory,false);
    }
    
    @BeforeClass
    public static void beforeClass(){
       // JUnit requires @BeforeClass methods to be static; this runs once per test class, before
       // any test instance is prepared.
       System.setProperty( "javax.xml.transform.TransformerFactory", TRANSFORMER_FACTORY );
    }
	
    public SessionFactory getSessionFactory(){
    	return sessionFactory;
    }

    /**
     * Returns the role names of the user's role rows, sorted.
     */
    public List<String> getRoleNames(String userName){
    	// Duplicate role names are kept, so comparing the result with a list of distinct names
    	// also checks for one row per role. Sorting removes the DAO's order: rows role_2 and
    	// role_1 give [role_1, role_2].
    	List<String> roleNames = new ArrayList<String>();
    	for(UserRole userRole : userRoleDAO.getAllByUserName(userName)){
    		roleNames.add(userRole.getRole_name());
    	}
    	Collections.sort(roleNames);
    	return roleNames;
    }
    
    @AfterTransaction
    public void after(){
    }
    
    
    
}

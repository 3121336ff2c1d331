/*
 * Stand-in for com.trg.search.Filter, which no registry serves under this name: it hands on to
 * com.googlecode.genericdao.search.Filter, the same library served under its later name.
 */
package com.trg.search;

public class Filter extends com.googlecode.genericdao.search.Filter {
}

/*
 * Stand-in for com.trg.search.Search, which no registry serves under this name: it hands on to
 * com.googlecode.genericdao.search.Search, the same library served under its later name.
 */
package com.trg.search;

public class Search extends com.googlecode.genericdao.search.Search {
}

package com.baan.b3.domain;

/**
 * Stand-in for the ERP repository's domain interface, which cannot be had: the business objects
 * of an opened repository.
 */
public interface IDomain {
	String[] getBoiNames();
}

package com.galdaria.buyer.data.local;

/**
 * Database name, schema version and table names; the DAOs build their SQL from these table names.
 */
public interface DatabaseConstance {
	String DATABASE_NAME = "buyer.db";
	int VERSION = 2;

	String TAB_SEARCH = "search";
	String TAB_MAIN_BANNER = "mainBanner";
	String TAB_MAIN_SUBJECT = "mainSubject";
	String TAB_CLASSIFY = "classify";
	String TAB_GOODS = "goods";
	String TAB_MESSAGE = "push";
}

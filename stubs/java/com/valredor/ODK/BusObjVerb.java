package com.valredor.ODK;

/**
 * Stand-in for the agent SDK's BusObjVerb, which cannot be had: a verb of a business object
 * definition and its application-specific information.
 */
public class BusObjVerb {
	private String name;
	private String appInfo;

	public BusObjVerb(String name, String appInfo) {
		this.name = name;
		this.appInfo = appInfo;
	}

	public String getName() {
		return name;
	}
}

package com.valredor.ODK;

import java.util.Vector;

/**
 * Stand-in for the agent SDK's BusObjDef, which cannot be had: a business object definition with
 * its application-specific information, attributes and verbs. The list setters keep their own
 * copy of the list they are given.
 */
public class BusObjDef {
	private String name;
	private String appInfo = "";
	private Vector attributeList = new Vector();
	private Vector verbList = new Vector();

	public BusObjDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public Vector getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(Vector attributeList) {
		this.attributeList = new Vector(attributeList);
	}

	public Vector getVerbList() {
		return verbList;
	}

	public void setVerbList(Vector verbList) {
		this.verbList = new Vector(verbList);
	}

	public BusObjAttr getAttribute(String attrName) {
		for (int i = 0; i < attributeList.size(); i++) {
			BusObjAttr attr = (BusObjAttr)attributeList.get(i);
			if (attr.getName().equals(attrName)) {
				return attr;
			}
		}
		return null;
	}

	public void insertAttribute(BusObjAttr attr) {
		attributeList.add(attr);
	}

	public void insertVerb(BusObjVerb verb) {
		verbList.add(verb);
	}

	public void removeVerb(String verbName) {
		for (int i = 0; i < verbList.size(); i++) {
			if (((BusObjVerb)verbList.get(i)).getName().equals(verbName)) {
				verbList.remove(i);
				return;
			}
		}
	}

	public void addDefaultVerbs() {
		insertVerb(new BusObjVerb("Create", ""));
		insertVerb(new BusObjVerb("Retrieve", ""));
		insertVerb(new BusObjVerb("Update", ""));
		insertVerb(new BusObjVerb("Delete", ""));
	}
}

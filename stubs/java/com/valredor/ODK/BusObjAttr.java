package com.valredor.ODK;

/**
 * Stand-in for the agent SDK's BusObjAttr, which cannot be had: one attribute of a business
 * object definition. Type codes: 0 an object of the definition named by typeName, 1 boolean,
 * 2 integer, 3 float, 4 double, 5 string, 7 any.
 */
public class BusObjAttr {
	private String name;
	private int type;
	private String typeName;
	private String cardinality;
	private boolean isKey;
	private boolean isRequiredKey;
	private String defaultValue;
	private int maxLength;
	private String appText;
	private String comments;
	private String boVersion;

	public BusObjAttr(String name, int type) {
		this(name, type, null);
	}

	public BusObjAttr(String name, int type, String typeName) {
		this.name = name;
		this.type = type;
		this.typeName = typeName;
	}

	public String getName() { return name; }
	public int getType() { return type; }
	public String getTypeName() { return typeName; }
	public String getCardinality() { return cardinality; }
	public boolean isKey() { return isKey; }
	public boolean isRequiredKey() { return isRequiredKey; }
	public String getDefault() { return defaultValue; }
	public int getMaxLength() { return maxLength; }
	public String getAppText() { return appText; }

	public void setCardinality(String cardinality) { this.cardinality = cardinality; }
	public void setIsKey(boolean isKey) { this.isKey = isKey; }
	public void setIsRequiredKey(boolean isRequiredKey) { this.isRequiredKey = isRequiredKey; }
	public void setDefault(String defaultValue) { this.defaultValue = defaultValue; }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	public void setAppText(String appText) { this.appText = appText; }
	public void setComments(String comments) { this.comments = comments; }
	public void setBOVersion(String boVersion) { this.boVersion = boVersion; }
}

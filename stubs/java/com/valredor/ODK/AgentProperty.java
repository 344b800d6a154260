package com.valredor.ODK;

/**
 * Stand-in for the agent SDK's AgentProperty, which cannot be had: one configurable property of
 * an agent, with its choices (allValues) and defaults (allDefaultValues).
 */
public class AgentProperty {
	public String propName;
	public int type;
	public boolean isRequired;
	public boolean isHidden;
	public boolean isReadOnly;
	public String description;
	public boolean isMultiple;
	public String cardinality;
	public String[] allValues;
	public String[] allDefaultValues;

	public AgentProperty(String propName, int type, boolean isRequired, boolean isHidden, boolean isReadOnly, String description, boolean isMultiple, String cardinality, String[] allValues, String[] allDefaultValues) {
		this.propName = propName;
		this.type = type;
		this.isRequired = isRequired;
		this.isHidden = isHidden;
		this.isReadOnly = isReadOnly;
		this.description = description;
		this.isMultiple = isMultiple;
		this.cardinality = cardinality;
		this.allValues = allValues;
		this.allDefaultValues = allDefaultValues;
	}
}

package com.valredor.ODK;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Stand-in for the agent SDK's ODKUtility, which cannot be had: holds the agent properties the
 * host hands in, by name, and writes trace lines to the file named by TraceFileName when their
 * level is at most TraceLevel.
 */
public class ODKUtility {
	private static final ODKUtility odkUtility = new ODKUtility();
	private Hashtable agentProperties = new Hashtable();

	private ODKUtility() {}

	public static ODKUtility getODKUtility() {
		return odkUtility;
	}

	public Hashtable getAllAgentProperties() {
		return agentProperties;
	}

	public void setAllAgentProperties(Hashtable agentProperties) {
		this.agentProperties = agentProperties;
	}

	public void trace(int level, int category, String message) {
		AgentProperty traceLevel = (AgentProperty)agentProperties.get("TraceLevel");
		AgentProperty traceFileName = (AgentProperty)agentProperties.get("TraceFileName");
		if (traceLevel == null || traceFileName == null || level > Integer.parseInt(traceLevel.allValues[0])) {
			return;
		}
		try {
			FileWriter out = new FileWriter(traceFileName.allValues[0], true);
			out.write(message + System.lineSeparator());
			out.close();
		}
		catch (IOException e) {
			System.err.println("Trace file " + traceFileName.allValues[0] + ": " + e.getMessage());
		}
	}
}

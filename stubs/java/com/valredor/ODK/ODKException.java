package com.valredor.ODK;

/**
 * Stand-in for the agent SDK's ODKException, which cannot be had: the error an agent reports to
 * the host.
 */
public class ODKException extends Exception {
	public ODKException(String message) {
		super(message);
	}
}

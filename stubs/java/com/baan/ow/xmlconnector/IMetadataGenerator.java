package com.baan.ow.xmlconnector;

/**
 * Stand-in for the ERP XML connector's metadata generator interface, which cannot be had.
 */
public interface IMetadataGenerator {
	void getMethodList(String objectName, StringBuffer responseDoc, StringBuffer error);

	void getMetadata(String requestXml, StringBuffer requestXsd, StringBuffer responseXsd, StringBuffer errorXsd, StringBuffer error);
}

package com.baan.ow.xmlconnector;

import com.baan.b3.domain.Domain;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the ERP XML connector, which cannot be had. Its metadata generator answers from the
 * repository opened last: the method names of an object, and for a method a request schema
 * (Request of type Requesttype: ObjectName, MethodName, then the request arguments) and a response
 * schema (Response of type Responsetype: the response arguments). Unknown objects and methods are
 * reported in the error buffer.
 */
public class XMLConnectorFactory {
	private XMLConnectorFactory() {}

	public static IMetadataGenerator getMetadataGenerator() {
		return new MetadataGenerator();
	}

	private static class MetadataGenerator implements IMetadataGenerator {
		public void getMethodList(String objectName, StringBuffer responseDoc, StringBuffer error) {
			Element object = child(Domain.getLastOpened(), "BusinessObject", objectName);
			if (object == null) {
				error.append("Unknown business object " + objectName);
				return;
			}
			Vector methods = children(object, "Method");
			responseDoc.append("<MethodList>");
			for (int i = 0; i < methods.size(); i++) {
				responseDoc.append("<MethodName>" + ((Element)methods.get(i)).getAttribute("name") + "</MethodName>");
			}
			responseDoc.append("</MethodList>");
		}

		public void getMetadata(String requestXml, StringBuffer requestXsd, StringBuffer responseXsd, StringBuffer errorXsd, StringBuffer error) {
			String objectName;
			String methodName;
			try {
				Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(requestXml))).getDocumentElement();
				objectName = request.getElementsByTagName("ObjectName").item(0).getTextContent();
				methodName = request.getElementsByTagName("MethodName").item(0).getTextContent();
			}
			catch (Exception e) {
				error.append("Invalid metadata request: " + e);
				return;
			}
			Element object = child(Domain.getLastOpened(), "BusinessObject", objectName);
			Element method = object == null ? null : child(object, "Method", methodName);
			if (method == null) {
				error.append("Unknown method " + methodName + " of business object " + objectName);
				return;
			}
			requestXsd.append(schema("Request",
				"<xsd:element name=\"ObjectName\" type=\"xsd:string\"/>\n" +
				"<xsd:element name=\"MethodName\" type=\"xsd:string\"/>\n" +
				arguments(method, "Request")));
			responseXsd.append(schema("Response", arguments(method, "Response")));
		}

		private static String schema(String name, String elements) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
				"<xsd:element name=\"" + name + "\" type=\"" + name + "type\"/>\n" +
				"<xsd:complexType name=\"" + name + "type\">\n<xsd:sequence>\n" + elements +
				"</xsd:sequence>\n</xsd:complexType>\n</xsd:schema>\n";
		}

		private static String arguments(Element method, String part) {
			StringBuffer elements = new StringBuffer();
			Vector parts = children(method, part);
			Vector arguments = parts.size() == 0 ? new Vector() : children((Element)parts.get(0), "Argument");
			for (int i = 0; i < arguments.size(); i++) {
				Element argument = (Element)arguments.get(i);
				elements.append("<xsd:element name=\"" + argument.getAttribute("name") + "\" type=\"xsd:" + argument.getAttribute("type") + "\"/>\n");
			}
			return elements.toString();
		}

		/**
		 * The elements with the given tag directly under parent, in the file's order.
		 */
		private static Vector children(Element parent, String tagName) {
			Vector children = new Vector();
			NodeList nodes = parent.getElementsByTagName(tagName);
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getParentNode() == parent) {
					children.add(nodes.item(i));
				}
			}
			return children;
		}

		/**
		 * The element with the given tag and name directly under parent, or null.
		 */
		private static Element child(Element parent, String tagName, String name) {
			Vector children = children(parent, tagName);
			for (int i = 0; i < children.size(); i++) {
				if (((Element)children.get(i)).getAttribute("name").equals(name)) {
					return (Element)children.get(i);
				}
			}
			return null;
		}
	}
}

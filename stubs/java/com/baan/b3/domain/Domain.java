package com.baan.b3.domain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the ERP repository, which cannot be had. It reads a small XML repository file:
 * Repository, holding BusinessObject elements (attribute name), each holding Method elements
 * (attribute name), each holding a Request and a Response with Argument elements (attributes name
 * and type, an XML Schema simple type). The repository opened last is the one the XML connector
 * stand-in answers from.
 */
public class Domain implements IDomain {
	private static Domain lastOpened;
	private Element repository;

	private Domain(Element repository) {
		this.repository = repository;
	}

	public static Domain open(String fileName) throws Exception {
		File file = new File(fileName);
		if (!file.isFile()) {
			throw new FileNotFoundException(fileName);
		}
		return open(file.toURI().toURL());
	}

	public static Domain open(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			if (!root.getTagName().equals("Repository")) {
				throw new Exception("not a repository: root element is " + root.getTagName());
			}
			lastOpened = new Domain(root);
			return lastOpened;
		}
		finally {
			in.close();
		}
	}

	public static Domain getLastOpened() {
		return lastOpened;
	}

	public String[] getBoiNames() {
		NodeList objects = repository.getElementsByTagName("BusinessObject");
		String[] names = new String[objects.getLength()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element)objects.item(i)).getAttribute("name");
		}
		return names;
	}

	/**
	 * The named children with the given tag, in the file's order.
	 */
	public static Vector children(Element parent, String tagName) {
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
	public static Element child(Element parent, String tagName, String name) {
		Vector children = children(parent, tagName);
		for (int i = 0; i < children.size(); i++) {
			if (((Element)children.get(i)).getAttribute("name").equals(name)) {
				return (Element)children.get(i);
			}
		}
		return null;
	}

	/**
	 * The Method element of the named object, or null when either is unknown.
	 */
	public Element getMethod(String objectName, String methodName) {
		Element object = child(repository, "BusinessObject", objectName);
		return object == null ? null : child(object, "Method", methodName);
	}

	/**
	 * The method names of the named object, or null when it is unknown.
	 */
	public String[] getMethodNames(String objectName) {
		Element object = child(repository, "BusinessObject", objectName);
		if (object == null) {
			return null;
		}
		Vector methods = children(object, "Method");
		String[] names = new String[methods.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element)methods.get(i)).getAttribute("name");
		}
		return names;
	}
}

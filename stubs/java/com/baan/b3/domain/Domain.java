package com.baan.b3.domain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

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
	private static Element lastOpened;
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
			lastOpened = root;
			return new Domain(root);
		}
		finally {
			in.close();
		}
	}

	/**
	 * The Repository element of the file opened last, or null before any.
	 */
	public static Element getLastOpened() {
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
}

/*
 * Loads a schema in init and answers the discovery calls from it, so init must run before
 * getTreeNodes or generateDefs. Both calls then walk the parsed schema through the shared
 * complexType and elementsOf lookups. getTreeNodes accepts colon-separated paths such as a top
 * node name followed by ":" and a child element name, and it descends one complex type per step.
 * generateDefs matches only top-level node names. The property values, including BOPrefix, are
 * read afresh from the ODKUtility agent-property map on each lookup, so changing them between
 * calls changes the names that match.
 */
package com.valredor.oda.xml;

import com.valredor.ODK.AgentProperty;
import com.valredor.ODK.BusObjAttr;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.ODKException;
import com.valredor.ODK.ODKUtility;
import com.valredor.ODK.TreeNode;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the XML object discovery agent, which cannot be had. It reads the one XML schema
 * named by the FileName property: its top-level elements are the generatable tree nodes, named
 * BOPrefix + "_" + element name (the element name alone when BOPrefix is empty), and each
 * complex type reached from one becomes a definition named BOPrefix + "_" + type name + "_" +
 * top element name (an anonymous type takes its element's name).
 */
public class XMLAgent {
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private Element schema;

	public AgentProperty[] getAgentProperties() throws ODKException {
		String[][] properties = {
			{"FileName", "XML Schema File Path/Name"},
			{"BOPrefix", "Prefix Applied to each Business Object Name"},
			{"Root", "Root Element"},
			{"TopLevel", "Top Level Element"},
			{"MessageFile", "Message File"}};
		AgentProperty[] ap = new AgentProperty[properties.length];
		for (int i = 0; i < properties.length; i++) {
			ap[i] = new AgentProperty(properties[i][0], 5, false, false, false, properties[i][1], false, "1", null, new String[]{""});
		}
		return ap;
	}

	public void init() throws ODKException {
		String fileName = property("FileName");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			schema = factory.newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
		}
		catch (Exception e) {
			throw new ODKException("Unable to read XML Schema " + fileName + ": " + e);
		}
	}

	public void terminate() {}

	public TreeNode[] getTreeNodes(String nodeName) throws ODKException {
		Vector treeNodes = new Vector();
		if (nodeName == null || nodeName.length() == 0) {
			Vector elements = elementsOf(schema);
			for (int i = 0; i < elements.size(); i++) {
				Element element = (Element)elements.get(i);
				treeNodes.add(new TreeNode(prefixed(element.getAttribute("name")), "", complexType(element) != null, true, null, 0));
			}
		}
		else {
			String[] path = nodeName.split(":");
			Element element = topElement(path[0]);
			for (int i = 1; i < path.length && element != null; i++) {
				element = childElement(element, path[i]);
			}
			Element type = element == null ? null : complexType(element);
			if (type == null) {
				throw new ODKException("No complex element for node " + nodeName);
			}
			Vector children = elementsOf(type);
			for (int i = 0; i < children.size(); i++) {
				Element child = (Element)children.get(i);
				treeNodes.add(new TreeNode(nodeName + ":" + child.getAttribute("name"), "", complexType(child) != null, false, null, 0));
			}
		}
		return (TreeNode[])treeNodes.toArray(new TreeNode[treeNodes.size()]);
	}

	public BusObjDef[] generateDefs(String[] nodeNames) throws ODKException {
		Vector busObjDefs = new Vector();
		for (int i = 0; i < nodeNames.length; i++) {
			Element element = topElement(nodeNames[i]);
			if (element == null) {
				throw new ODKException("No element for node " + nodeNames[i]);
			}
			String topName = element.getAttribute("name");
			BusObjDef busObjDef = new BusObjDef(nodeNames[i]);
			busObjDef.insertAttribute(attribute(element, topName));
			busObjDef.addDefaultVerbs();
			busObjDefs.add(busObjDef);
			addTypeDefs(element, topName, busObjDefs);
		}
		return (BusObjDef[])busObjDefs.toArray(new BusObjDef[busObjDefs.size()]);
	}

	/**
	 * Adds the definition of element's complex type, then those of the complex types of its
	 * children; a definition already in the list is not added again.
	 */
	private void addTypeDefs(Element element, String topName, Vector busObjDefs) {
		Element type = complexType(element);
		if (type == null) {
			return;
		}
		String defName = typeDefName(element, type, topName);
		for (int i = 0; i < busObjDefs.size(); i++) {
			if (((BusObjDef)busObjDefs.get(i)).getName().equals(defName)) {
				return;
			}
		}
		BusObjDef busObjDef = new BusObjDef(defName);
		Vector children = elementsOf(type);
		for (int i = 0; i < children.size(); i++) {
			busObjDef.insertAttribute(attribute((Element)children.get(i), topName));
		}
		BusObjAttr objectEventId = new BusObjAttr("ObjectEventId", 5);
		objectEventId.setCardinality("1");
		busObjDef.insertAttribute(objectEventId);
		busObjDef.addDefaultVerbs();
		busObjDefs.add(busObjDef);
		for (int i = 0; i < children.size(); i++) {
			addTypeDefs((Element)children.get(i), topName, busObjDefs);
		}
	}

	private BusObjAttr attribute(Element element, String topName) {
		String name = element.getAttribute("name");
		Element type = complexType(element);
		BusObjAttr busObjAttr;
		if (type != null) {
			busObjAttr = new BusObjAttr(name, 0, typeDefName(element, type, topName));
		}
		else {
			busObjAttr = new BusObjAttr(name, typeCode(element.getAttribute("type")));
		}
		String maxOccurs = element.getAttribute("maxOccurs");
		boolean many = maxOccurs.equals("unbounded") || (maxOccurs.length() > 0 && Integer.parseInt(maxOccurs) > 1);
		busObjAttr.setCardinality(many ? "n" : "1");
		if (element.hasAttribute("default")) {
			busObjAttr.setDefault(element.getAttribute("default"));
		}
		return busObjAttr;
	}

	private static int typeCode(String type) {
		String localName = type.substring(type.indexOf(':') + 1);
		if (localName.equals("boolean")) return 1;
		if (localName.equals("int") || localName.equals("integer") || localName.equals("short") || localName.equals("long")) return 2;
		if (localName.equals("float")) return 3;
		if (localName.equals("double") || localName.equals("decimal")) return 4;
		return 5;
	}

	private String typeDefName(Element element, Element type, String topName) {
		String typeName = type.hasAttribute("name") ? type.getAttribute("name") : element.getAttribute("name");
		return prefixed(typeName + "_" + topName);
	}

	/**
	 * The element's anonymous complex type, else the named complex type its type attribute names,
	 * else null for a simple type.
	 */
	private Element complexType(Element element) {
		String typeName = element.getAttribute("type");
		typeName = typeName.substring(typeName.indexOf(':') + 1);
		Element parent = element;
		if (typeName.length() > 0) {
			parent = schema;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (isXsd(n, "complexType") && (typeName.length() == 0 || typeName.equals(((Element)n).getAttribute("name")))) {
				return (Element)n;
			}
		}
		return null;
	}

	/**
	 * The xsd:element children of parent, also those inside its xsd:sequence, xsd:all and
	 * xsd:choice groups.
	 */
	private static Vector elementsOf(Element parent) {
		Vector elements = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (isXsd(n, "element")) {
				elements.add(n);
			}
			else if (isXsd(n, "sequence") || isXsd(n, "all") || isXsd(n, "choice")) {
				elements.addAll(elementsOf((Element)n));
			}
		}
		return elements;
	}

	private static boolean isXsd(Node n, String localName) {
		return n.getNodeType() == Node.ELEMENT_NODE && XSD.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName());
	}

	private Element topElement(String nodeName) {
		Vector elements = elementsOf(schema);
		for (int i = 0; i < elements.size(); i++) {
			Element element = (Element)elements.get(i);
			if (prefixed(element.getAttribute("name")).equals(nodeName)) {
				return element;
			}
		}
		return null;
	}

	private Element childElement(Element element, String childName) {
		Element type = complexType(element);
		Vector children = type == null ? new Vector() : elementsOf(type);
		for (int i = 0; i < children.size(); i++) {
			if (((Element)children.get(i)).getAttribute("name").equals(childName)) {
				return (Element)children.get(i);
			}
		}
		return null;
	}

	private String prefixed(String name) {
		String prefix = property("BOPrefix");
		return prefix.length() > 0 ? prefix + "_" + name : name;
	}

	private static String property(String propName) {
		AgentProperty ap = (AgentProperty)ODKUtility.getODKUtility().getAllAgentProperties().get(propName);
		if (ap == null || ap.allValues == null || ap.allValues[0] == null) {
			return "";
		}
		return ap.allValues[0];
	}
}

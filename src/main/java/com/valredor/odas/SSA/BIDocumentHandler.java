/*
 * Parses a Business Interface XML document into a DOM once, then walks it on demand to build two
 * things: a tree of TreeNode objects and Vectors of BusObjDef definitions. getTreeNodes lists the
 * BusinessInterfaceDefinition children of the first BusinessInterface element, and getTreeNode
 * recurses into their components and non-simple attributes. getBODefinitions finds one definition
 * by name and recurses through its Attribute, AttributeRelationship, Relationship and Method
 * children, with getAttribute and getRelationshipAttribute turning elements into BusObjAttr
 * objects. Datatype elements are looked up by name to supply primitive types and facets. The
 * parsed document is the only state, and every lookup only reads it.
 */
package com.valredor.odas.SSA;

import com.valredor.ODK.BusObjAttr;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.BusObjVerb;
import com.valredor.ODK.ODKException;
import com.valredor.ODK.ODKUtility;
import com.valredor.ODK.TreeNode;

import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A wrapper class for a BI DOM document plus methods to read & convert nodes into ODK objects
 *
 */
public class BIDocumentHandler
{
	/**
	 * Set only by the public constructor; every lookup starts from the first BusinessInterface
	 * element of this document.
	 */
	Document biDocument = null;
	/**
	 * Joins the top-level name and a component name both in component definition names and in
	 * relationship attribute types, so the two strings match.
	 */
	private static final String BDE_SUBCOMP_SEPERATOR = "__";

	/**
	 * Keeps callers from making a handler without a parsed document.
	 */
	private BIDocumentHandler()
	{
	}

	/**
	 * Parses the XML at szSourceLocation with Xerces. Any failure, in setting a feature or in
	 * parsing, is traced and rethrown as an ODKException carrying the exception text, so no
	 * instance is returned with a null document.
	 */
	public BIDocumentHandler(String szSourceLocation) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.BIDocumentHandler(" + szSourceLocation + ")");
		try
		{
			DOMParser p = new DOMParser();
			// With external general and parameter entities off and external DTD loading off, the
			// parser fetches no outside resources named in the document.
			p.setFeature("http://xml.org/sax/features/external-general-entities", false);
			p.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			p.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			p.parse(szSourceLocation);
			biDocument = p.getDocument();

		}
		catch (Exception ex)
		{
			ODKUtility.getODKUtility().trace(1, 4, ex.getMessage());
			throw new ODKException(ex.toString());
		}
	}


	/**
	 * Gives one top-level node per BusinessInterfaceDefinition child, in document order, each name
	 * prefixed and each marked generatable.
	 */
	public TreeNode[] getTreeNodes(String prefix) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getTreeNodes()");
		Vector nodeVector = new Vector();					// Get the root element node
		// Only direct children of the first BusinessInterface element are checked, so definitions
		// nested deeper are not listed here.
		NodeList nodes = biDocument.getElementsByTagName("BusinessInterface").item(0).getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)					// Foreach Business Interface
		{
			if (nodes.item(i).getNodeName().equals("BusinessInterfaceDefinition"))
			{
				TreeNode node = getTreeNode(nodes.item(i), prefix);
				// Only top-level nodes get this flag; nested nodes built by getTreeNode keep the
				// constructor value.
				node.isGeneratable = true;
				nodeVector.add(node);
			}
		}

		TreeNode[] treeNodes = new TreeNode[nodeVector.size()];
		// Copies the Vector into a typed array in the same order.
		System.arraycopy(nodeVector.toArray(), 0, treeNodes, 0, nodeVector.size());
		return treeNodes;
	}


	/**
	 * Builds a node from an element's name and description, with children from each Component
	 * inside a Relationship and from each non-simple Attribute. The recursion goes as deep as the
	 * Components are nested in the XML.
	 */
	private TreeNode getTreeNode(Node n, String prefix)
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getTreeNode()");
		TreeNode node = new TreeNode("", " ", false, false, null, 0);
		Vector vChildNodes = new Vector();

		NodeList nodes = n.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node child = nodes.item(i);
			// The prefix goes in front of the name text, so prefix "X_" and name "Order" give
			// "X_Order".
			if (child.getNodeName().equals("name")) node.name = prefix + child.getFirstChild().getNodeValue();
			// An empty description element has no text child, so the description keeps its
			// constructor value " ".
			if (child.getNodeName().equals("description")) if (child.getFirstChild() != null) node.description = child.getFirstChild().getNodeValue();
			if (child.getNodeName().equals("Relationship"))
			{
				NodeList childNodes = child.getChildNodes();
				for (int n_RC=0; n_RC<childNodes.getLength(); n_RC++)
				{
					Node childNode = childNodes.item(n_RC);
					if (childNode.getNodeName().equals("Component"))
					{
						vChildNodes.add(getTreeNode(childNode, prefix));
					}
				}
			}
			if (child.getNodeName().equals("Attribute"))
			{
				NodeList childNodes = child.getChildNodes();
				for (int n_AC=0; n_AC<childNodes.getLength(); n_AC++)
				{
					Node childNode = childNodes.item(n_AC);
					if (childNode.getNodeName().equals("type") && (!childNode.getFirstChild().getNodeValue().equals("simple")))
					{
						// The Attribute element itself is the recursion target, so its own name
						// and description make the child node. One child is added for each
						// non-simple type element it holds.
						vChildNodes.add(getTreeNode(child, prefix));
					}
				}

			}

		}

		TreeNode[] treeNodes = new TreeNode[vChildNodes.size()];
		System.arraycopy(vChildNodes.toArray(), 0, treeNodes, 0, vChildNodes.size());
		node.nodes = treeNodes;
		// A node is expandable only when at least one child was found.
		node.isExpandable = node.nodes.length > 0;

		return node;
	}

	/**
	 * Strips the prefix once when the name starts with it, so a name from getTreeNodes maps back
	 * to the raw definition name: prefix "X_" and "X_Order" give "Order". The search then runs as
	 * a top-level call, with the control attributes and no DummyKey.
	 */
	public Vector getBODefinitions(String szName, String prefix) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getBODefinitions(" + szName + ", " + prefix + ")");
		// strip the prefix from the name if present
		int iPrefixLength = prefix.length();
		String szNewName = szName;
		if (szNewName.startsWith(prefix))
		{
			szNewName = szNewName.substring(iPrefixLength);
		}
		return getBODefinitions(getBIDNode(szNewName), prefix, szNewName, true, false, false);
	}

	/**
	 * Builds the definition for n plus every definition for its nested components and non-simple
	 * attributes. They go into one Vector, with nested ones first and n's own definition last.
	 * bGetControlAreaAttr is true only for the top-level call. bIsChild marks a non-simple
	 * attribute, so its definition keeps the plain prefix plus name. bAddDummyKeyAttr is true for
	 * every nested call.
	 */
	private Vector getBODefinitions(Node n, String prefix, String szTopLevelName, boolean bGetControlAreaAttr, boolean bIsChild, boolean bAddDummyKeyAttr) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getBODefinitions()");
		Vector vBObjDefinitions = new Vector();
		String szBIName = null;
		Vector v_BODAttributeList = new Vector();
		Vector v_BODVerbList = new Vector();
		Node n_Datatype = null;

		NodeList nodes = n.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node childNode = nodes.item(i);
			String szNodeName = childNode.getNodeName();
			if (szNodeName.equals("name")) szBIName = childNode.getFirstChild().getNodeValue();
			if (szNodeName.equals("datatype"))
			{
				// The datatype found here only reaches AttributeRelationship elements that come
				// after it in document order. Any earlier one gets null.
				n_Datatype = getDatatypeNode(childNode.getFirstChild().getNodeValue());
			}
				
			if (szNodeName.equals("Attribute"))
			{
				v_BODAttributeList.add(getAttribute(childNode, null, prefix, szTopLevelName));
				NodeList childNodes = childNode.getChildNodes();
				for (int n_AC=0; n_AC<childNodes.getLength(); n_AC++)
				{
					Node childChildNode = childNodes.item(n_AC);
					if (childChildNode.getNodeName().equals("type") && (!childChildNode.getFirstChild().getNodeValue().equals("simple")))
					{
						// A non-simple Attribute gives both an attribute here, typed prefix plus
						// name by getAttribute, and its own definition named prefix plus name,
						// since bIsChild is true. That keeps the two names equal.
						vBObjDefinitions.addAll(getBODefinitions(childNode, prefix, szTopLevelName, false, true, true));
					}
				}
			}
			if (szNodeName.equals("AttributeRelationship"))
			{
				v_BODAttributeList.add(getAttribute(childNode, n_Datatype, prefix, szTopLevelName));
			}

			if (szNodeName.equals("Relationship"))
			{
				NodeList childNodes = childNode.getChildNodes();
				for (int n_RC=0; n_RC<childNodes.getLength(); n_RC++)
				{
					Node childChildNode = childNodes.item(n_RC);
					if (childChildNode.getNodeName().equals("Component"))
					{
						// Each Component gives a relationship attribute and a definition with the
						// same compound name. Prefix "X_", top level "Order" and component "Item"
						// give "X_Order__Item" for both.
						v_BODAttributeList.add(getRelationshipAttribute(childNode, childChildNode, prefix, szTopLevelName));
						vBObjDefinitions.addAll(getBODefinitions(childChildNode, prefix, szTopLevelName, false, false, true));
					}
				}
			}
			if (szNodeName.equals("Method"))
			{
				// Only the method name is read; the verb app info stays empty.
				String	szName = "";
				String	szAppInfo = "";
				NodeList methodNodes = childNode.getChildNodes();
				for (int n_MC=0; n_MC<methodNodes.getLength(); n_MC++)
				{
					Node childNodeMethod = methodNodes.item(n_MC);
					if (childNodeMethod.getNodeName().equals("name"))
					{
						szName = childNodeMethod.getFirstChild().getNodeValue();
					}
				}
				v_BODVerbList.add(new BusObjVerb(szName, szAppInfo));
			}
		}
		// if no verb was found => so we insert a dummy verb
		if (v_BODVerbList.size() == 0)
		{
			// Makes sure every definition has at least one verb.
			v_BODVerbList.add(new BusObjVerb("NoVerb", ""));
		}
		// this adds the controlarea to the bo
		if (bGetControlAreaAttr)
		{
			// ControlArea (cardinality 1) and ResponseMessages (cardinality n) are added only to
			// the top-level definition.
			BusObjAttr busObjAttr = new BusObjAttr("ControlArea", 0, "ControlArea");
			busObjAttr.setComments("Control Area.");
			busObjAttr.setCardinality("1");
			v_BODAttributeList.add(busObjAttr);

			BusObjAttr busObjAttrResponse = new BusObjAttr("ResponseMessages", 0, "Message");
			busObjAttrResponse.setComments("Response Messages.");
			busObjAttrResponse.setCardinality("n");
			v_BODAttributeList.add(busObjAttrResponse);
		}
		// this adds the action type attribute to the bo
		BusObjAttr busObjAttr = new BusObjAttr("actionType", 5);
		busObjAttr.setComments("Action Type");
		busObjAttr.setCardinality("1");
		busObjAttr.setAppText("create, change, unchanged or delete");
		v_BODAttributeList.add(busObjAttr);
		
		BusObjDef matchingBusObjDef;
		// Top-level and non-simple-attribute definitions use prefix plus name. Component
		// definitions add the top-level name and separator so they match the relationship
		// attribute type.
		if (bGetControlAreaAttr || bIsChild)
		{
			matchingBusObjDef = new BusObjDef(prefix + szBIName);
		}
		else
		{
			matchingBusObjDef = new BusObjDef( prefix + szTopLevelName + BDE_SUBCOMP_SEPERATOR + szBIName);
		}
		matchingBusObjDef.setAttributeList(v_BODAttributeList);

		matchingBusObjDef.setVerbList(v_BODVerbList);
		matchingBusObjDef.setAppInfo("type=consolidated");
		// Event and SubscribeList verbs are dropped from the definition. A List verb is moved onto
		// a separate Collection definition, which also gets SubscribeList.
		for (int n_Verb=0; n_Verb<v_BODVerbList.size(); n_Verb++)
		{
			BusObjVerb verb = (BusObjVerb)v_BODVerbList.get(n_Verb);
			if (verb.getName().equals("PublishEvent"))
			{
				matchingBusObjDef.removeVerb(verb.getName());
			}
            else if (verb.getName().equals("SubscribeEvent") || verb.getName().equals("UnSubscribeEvent"))
            {
                matchingBusObjDef.removeVerb(verb.getName());
            }
            else if (verb.getName().equals("SubscribeList"))
            {
                matchingBusObjDef.removeVerb("SubscribeList");
            }
			else if (verb.getName().equals("List"))
			{
				matchingBusObjDef.removeVerb("List");
				// The collection name uses only the prefix and this element's name, even for
				// components: prefix "X_" and "Item" give "X_ItemCollection".
				BusObjDef parentBOD = new BusObjDef(prefix + szBIName + "Collection");

                // the collection gets the List and SubscribeList verbs
				BusObjVerb listVerb = new BusObjVerb("List", "");
				parentBOD.insertVerb(listVerb);
				BusObjVerb sListVerb = new BusObjVerb("SubscribeList", "");
				parentBOD.insertVerb(sListVerb);
				parentBOD.setAppInfo("type=consolidated");

				BusObjAttr dummybusObjAttr = new BusObjAttr("DummyKey", 5);
				dummybusObjAttr.setComments("DummyKey");
				dummybusObjAttr.setCardinality("1");
				dummybusObjAttr.setIsKey(true);
				dummybusObjAttr.setDefault("1");
				parentBOD.insertAttribute(dummybusObjAttr);
		
				// DataArea is typed by the matching definition's name with cardinality n, so one
				// collection holds many of those objects.
				BusObjAttr busAttrObj = new BusObjAttr("DataArea", 0, matchingBusObjDef.getName());
				busAttrObj.setComments("List DataArea.");
				busAttrObj.setCardinality("n");
				parentBOD.insertAttribute(busAttrObj);

				BusObjAttr busAttrObjCA = new BusObjAttr("ControlArea", 0, "ControlArea");
				busAttrObjCA.setComments("Control Area.");
				busAttrObjCA.setCardinality("1");
				parentBOD.insertAttribute(busAttrObjCA);

				BusObjAttr busAttrObjRM = new BusObjAttr("ResponseMessages", 0, "Message");
				busAttrObjRM.setComments("Response Messages.");
				busAttrObjRM.setCardinality("n");
				parentBOD.insertAttribute(busAttrObjRM);

				// The collection is added before the matching definition, so it comes ahead of it
				// in the result.
				vBObjDefinitions.add(parentBOD);
			}
		}
		// Nested definitions get a DummyKey key attribute whose default is "1".
		if (bAddDummyKeyAttr)
		{
			BusObjAttr defKeyBusObjAttr = new BusObjAttr("DummyKey", 5);
			defKeyBusObjAttr.setComments("DummyKey");
			defKeyBusObjAttr.setCardinality("1");
			defKeyBusObjAttr.setIsKey(true);
			defKeyBusObjAttr.setDefault("1");
			matchingBusObjDef.insertAttribute(defKeyBusObjAttr);
		}
		vBObjDefinitions.add(matchingBusObjDef);
		return vBObjDefinitions;
	}

	/**
	 * First reads the attribute element's own children. Then it resolves a datatype: for an
	 * AttributeRelationship, the parent datatype's DatatypeRelationship whose position equals this
	 * attribute's position replaces any datatype named by the attribute itself. The resolved
	 * datatype supplies the primitive type and the facets.
	 */
	private BusObjAttr getAttribute(Node n, Node n_Datatype, String prefix, String szTopLevelName) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute()");
		BusObjAttr busObjAttr = null;
		String		szName = null;
		String		szRawType = null;
		String		szPrimitiveType = null;
		String 		szAppInfo = null;
		boolean		bHasLength = false;
		int			iMaxLength = 0;
		String		szComments = null;
		boolean		bIsKey = false;
		boolean		bIsRequiredKey = false;
		int			iPosition = 0;
		String		szVersionID = null;
		Node node_DatatypeAttr = null;

		NodeList nodes = n.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			String szNodeName = node.getNodeName();
			// get the attribute name value
			if (szNodeName.equals("name")) szName = node.getFirstChild().getNodeValue();
			// get the attribute position value
			if (szNodeName.equals("position")) iPosition = Integer.parseInt(node.getFirstChild().getNodeValue());
			// simple types have facets
			// complex types have substructures
			// save the type to decide what to do later
			if (szNodeName.equals("type")) szRawType = node.getFirstChild().getNodeValue();

			if (szNodeName.equals("datatype"))
			{
				node_DatatypeAttr = getDatatypeNode(node.getFirstChild().getNodeValue());
			}
			if (szNodeName.equals("description"))
				if (node.getFirstChild()!=null)
					szComments = node.getFirstChild().getNodeValue();

			// Only the exact text "true" sets the flag; any other text gives false.
			if (szNodeName.equals("isIdentifier"))
				bIsKey = node.getFirstChild().getNodeValue().equals("true");
			// Read like isIdentifier: only the exact text "true" counts.
			if (szNodeName.equals("isMandatory"))
				bIsRequiredKey = node.getFirstChild().getNodeValue().equals("true");
			if (szNodeName.equals("isReadOnly"))
				node.getFirstChild().getNodeValue().equals("true");
			if (szNodeName.equals("versionID"))
				szVersionID = node.getFirstChild().getNodeValue();
		}

		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() has iterated through the attribute child node list.");
		// Not null only when the caller passes the parent datatype for an AttributeRelationship.
		if (n_Datatype!=null)
		{
			ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() is identifying the datatype of a complex attribute element...");
			NodeList nodes2 = n_Datatype.getChildNodes();
			for (int i=0; i<nodes2.getLength(); i++)
			{
				Node node = nodes2.item(i);
				// The match flag resets for each DatatypeRelationship, so a position match never
				// carries over to the next one.
				boolean bPositionEquals = false;
				if (node.getNodeName().equals("DatatypeRelationship"))
				{
					NodeList nodes3= node.getChildNodes();
					for (int i3=0; i3<nodes3.getLength(); i3++)
					{
						Node node3 = nodes3.item(i3);
						if (node3.getNodeName().equals("position"))
						{
							// A datatype element counts only if it comes after a matching position
							// element in the same DatatypeRelationship. An attribute with no
							// position element compares as 0.
							if (Integer.parseInt(node3.getFirstChild().getNodeValue())==iPosition)
							{
								bPositionEquals = true;
							}
						}
						if (node3.getNodeName().equals("datatype"))
						{
							if (bPositionEquals)
							{
								node_DatatypeAttr = getDatatypeNode(node3.getFirstChild().getNodeValue());
								ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() has identified the datatype of a complex attribute element.");
							}
						}
					}
				}
			}
		}

		// Each Facet adds "type=value" to the app text, joined by "; ". Facets maxLength 10 and
		// minLength 1 give "maxLength=10; minLength=1".
		if (node_DatatypeAttr!=null)
		{
			NodeList nodes2 = node_DatatypeAttr.getChildNodes();
			ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() is iterating the datatype child nodes for attribute: " + szName + " at position : " + iPosition);
			for (int i=0; i<nodes2.getLength(); i++)
			{
				Node node = nodes2.item(i);
				if (node.getNodeName().equals("primitiveDatatype"))
				{
					szPrimitiveType = node.getFirstChild().getNodeValue();
				}
				if (node.getNodeName().equals("Facet"))
				{
					String szTypeName = null;
					String szTypeValue = null;
					// look for the maxLength and its value
					NodeList nodes3 = node.getChildNodes();
					ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() is iterating the facet child nodes.");
					for (int n_facet=0; n_facet<nodes3.getLength(); n_facet++)
					{
						Node node3 = nodes3.item(n_facet);
						Node textNode = node3.getFirstChild();
						if (node3.getNodeName().equals("type"))
						{
							szTypeName = textNode.getNodeValue();
							ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() facet type is:" + szTypeName);
						}
						if (node3.getNodeName().equals("value"))
						{
							// A value element with no text records the empty string.
							if (textNode != null)
							{
								ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() is getting facet value:");
								ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() first child:"+ textNode);
								szTypeValue = textNode.getNodeValue();
							}
							else { szTypeValue=""; }
							ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() facet value is:" + szTypeValue);
						}
					}
					ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() has iterated the facet child nodes.");
					if (szAppInfo == null)
					{
						szAppInfo = szTypeName + "=" + szTypeValue;
					}
					else
					{
						szAppInfo = szAppInfo.concat("; " + szTypeName + "=" + szTypeValue);
					}
					// the maxLength facet also sets the attribute's max length
					if (szTypeName.equals("maxLength"))
					{
						bHasLength = true;
						// The maxLength value must parse as an int; otherwise
						// NumberFormatException leaves the method.
						iMaxLength = Integer.parseInt(szTypeValue);
					}
				}
			}
		}
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() has iterated the datatype child nodes for attribute: " + szName);		// Now determine the primitive type
		// Type code 5 stays when there is no primitive type or it matches none of the names below.
		int iBisType = 5;
		// A non-simple type wins over any primitive type. Such an attribute is typed by its own
		// name with the prefix in front, the name of its definition, with cardinality 1.
		if (szRawType != null && !szRawType.equals("simple"))
		{
			busObjAttr = new BusObjAttr(szName, 0, prefix + szName);
			busObjAttr.setCardinality("1");
		}
		else if (szPrimitiveType != null)
		{
			// The ifs are independent, but each name matches at most one of them: boolean gives 1,
			// double or decimal gives 4, float gives 3, and int, integer, short or long give 2.
			if (szPrimitiveType.equals("boolean")) 												iBisType = 1;
			if (szPrimitiveType.equals("double") || szPrimitiveType.equals("decimal")) 	iBisType = 4;
			if (szPrimitiveType.equals("float")) 												iBisType = 3;
			if (szPrimitiveType.equals("int") ||
				szPrimitiveType.equals("integer") ||
				szPrimitiveType.equals("short") ||
				szPrimitiveType.equals("long")) 												iBisType = 2;
		}
		// Reached for a simple type or a missing type element, using the code chosen above.
		if (busObjAttr == null)
		{
			busObjAttr = new BusObjAttr(szName, iBisType);
		}
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() has translated the attribute data type.");
		busObjAttr.setIsKey(bIsKey);
		busObjAttr.setIsRequiredKey(bIsRequiredKey);
		busObjAttr.setComments(szComments);
		busObjAttr.setBOVersion(szVersionID);
		// The app text is set only when at least one facet was found.
		if (szAppInfo != null)
		{
			busObjAttr.setAppText(szAppInfo);
		}
		// The max length is set only when a maxLength facet was present.
		if (bHasLength)
		{
			busObjAttr.setMaxLength(iMaxLength);
		}
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getAttribute() is returning a value.");
		return busObjAttr;
	}

	/**
	 * The attribute is named after the given Component of the Relationship n. Its type is the
	 * compound component name, so it matches the definition built for that component.
	 */
	private BusObjAttr getRelationshipAttribute(Node n, Node component, String prefix, String szTopLevelName) throws ODKException
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getRelationshipAttribute()");
		String		szComments = null;
		String		szComponentName = null;
		String 		szMultiplicity = null;


		NodeList nodes = n.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			String szNodeName = node.getNodeName();
			if (szNodeName.equals("name")) node.getFirstChild().getNodeValue();
			if (szNodeName.equals("type")) node.getFirstChild().getNodeValue();
			// Only the Component passed in is read, so a Relationship with several Components
			// gives one attribute per call, each named by its own component.
			if (node == component)
			{
				NodeList componentNodes = node.getChildNodes();
				for (int j=0; j<componentNodes.getLength(); j++)
				{
					Node componentNode = componentNodes.item(j);
					if (componentNode.getNodeName().equals("name"))
					{
						szComponentName = componentNode.getFirstChild().getNodeValue();
					}
				}
			}
			// Description and multiplicity come from the Relationship, so all of its components
			// share them.
			if (szNodeName.equals("description")) if (node.getFirstChild()!=null) szComments = node.getFirstChild().getNodeValue();
			if (szNodeName.equals("multiplicity")) szMultiplicity = node.getFirstChild().getNodeValue();
		}

		// The type uses the same compound name that getBODefinitions gives the component's
		// definition.
		BusObjAttr busObjAttr = new BusObjAttr(szComponentName, 0, prefix + szTopLevelName  + BDE_SUBCOMP_SEPERATOR + szComponentName);
		busObjAttr.setComments(szComments);

		// Only oneToMany and zeroToMany set cardinality n; other multiplicities keep the
		// BusObjAttr default.
		if (szMultiplicity.equals("oneToMany")||szMultiplicity.equals("zeroToMany")) busObjAttr.setCardinality("n");

		return busObjAttr;
	}

	/**
	 * Returns the first BusinessInterfaceDefinition whose name text equals szName exactly, or null
	 * if none matches.
	 */
	private Node getBIDNode(String szName)
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getBIDNode(" + szName + ")");
		NodeList nodes = biDocument.getElementsByTagName("BusinessInterface").item(0).getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
			if (nodes.item(i).getNodeName().equals("BusinessInterfaceDefinition"))
			{
				NodeList nodes1 = nodes.item(i).getChildNodes();
				for (int j=0; j<nodes1.getLength(); j++)
				{
					Node node = nodes1.item(j);
					if (node.getNodeName().equals("name") && node.getFirstChild().getNodeValue().equals(szName))
						return nodes.item(i);
				}
			}
		return null;
	}

	/**
	 * Works like getBIDNode over Datatype elements. On null, getAttribute finds no primitive type
	 * or facets, so the attribute keeps type code 5.
	 */
	private Node getDatatypeNode(String szName)
	{
		ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getDatatypeNode(" + szName + ")");
		NodeList nodes = biDocument.getElementsByTagName("BusinessInterface").item(0).getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
			if (nodes.item(i).getNodeName().equals("Datatype"))
			{
				NodeList nodes1 = nodes.item(i).getChildNodes();
				for (int j=0; j<nodes1.getLength(); j++)
				{
					if (nodes1.item(j).getNodeName().equals("name") && nodes1.item(j).getFirstChild().getNodeValue().equals(szName))
					{
						ODKUtility.getODKUtility().trace(1, 4, "BIDocumentHandler.getDatatypeNode(" + szName + ") is returning a value.");
						return nodes.item(i);
					}
				}
			}
		return null;
	}
}

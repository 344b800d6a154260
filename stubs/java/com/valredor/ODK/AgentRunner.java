package com.valredor.ODK;

import com.valredor.oda.xml.XMLAgent;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the business-object design tool that loads an agent, which cannot be had; it does
 * the host's part and no more. Arguments: the agent's class name, then Name=value for each
 * property to set (the others take their defaults), then the node names to generate (every
 * generatable node when none is given).
 */
public class AgentRunner {
	public static void main(String[] args) {
		try {
			XMLAgent agent = (XMLAgent)Class.forName(args[0]).getDeclaredConstructor().newInstance();
			Hashtable values = new Hashtable();
			Vector nodeNames = new Vector();
			for (int i = 1; i < args.length; i++) {
				int equals = args[i].indexOf('=');
				if (equals > 0) {
					values.put(args[i].substring(0, equals), args[i].substring(equals + 1));
				}
				else {
					nodeNames.add(args[i]);
				}
			}

			AgentProperty[] properties = agent.getAgentProperties();
			Hashtable propertyHash = new Hashtable();
			System.out.println("Properties:");
			for (int i = 0; i < properties.length; i++) {
				AgentProperty ap = properties[i];
				ap.allValues = values.containsKey(ap.propName) ? new String[]{(String)values.get(ap.propName)} : ap.allDefaultValues.clone();
				propertyHash.put(ap.propName, ap);
				System.out.println("  " + ap.propName + " = " + String.join(", ", ap.allValues) + "  (" + ap.description + ")");
			}
			ODKUtility.getODKUtility().setAllAgentProperties(propertyHash);
			agent.init();

			System.out.println("Tree:");
			TreeNode[] topNodes = agent.getTreeNodes("");
			printTree(agent, topNodes, "  ", nodeNames.isEmpty() ? nodeNames : null);

			BusObjDef[] defs = agent.generateDefs((String[])nodeNames.toArray(new String[nodeNames.size()]));
			System.out.println("Definitions:");
			for (int i = 0; i < defs.length; i++) {
				System.out.println("  " + defs[i].getName() + "  appInfo=" + defs[i].getAppInfo());
				Vector verbs = defs[i].getVerbList();
				StringBuffer verbNames = new StringBuffer();
				for (int j = 0; j < verbs.size(); j++) {
					verbNames.append(j == 0 ? "" : ", ").append(((BusObjVerb)verbs.get(j)).getName());
				}
				System.out.println("    verbs: " + verbNames);
				Vector attrs = defs[i].getAttributeList();
				for (int j = 0; j < attrs.size(); j++) {
					BusObjAttr attr = (BusObjAttr)attrs.get(j);
					System.out.println("    " + attr.getName() + " : " + (attr.getType() == 0 ? attr.getTypeName() : "type " + attr.getType())
						+ "  card=" + attr.getCardinality() + " key=" + attr.isKey() + " requiredKey=" + attr.isRequiredKey()
						+ " default=" + attr.getDefault() + " maxLength=" + attr.getMaxLength() + " appText=" + attr.getAppText());
				}
			}
			agent.terminate();
		}
		catch (Exception e) {
			System.err.println(String.valueOf(e.getMessage() != null ? e.getMessage() : e).replace('\n', ' '));
			System.exit(1);
		}
	}

	/**
	 * Prints the nodes, asking the agent for the children of an expandable node that carries none,
	 * and collects the generatable names into generatable unless it is null.
	 */
	private static void printTree(XMLAgent agent, TreeNode[] nodes, String indent, Vector generatable) throws ODKException {
		for (int i = 0; i < nodes.length; i++) {
			TreeNode node = nodes[i];
			System.out.println(indent + node.name + (node.isGeneratable ? "  [generatable]" : ""));
			if (node.isGeneratable && generatable != null) {
				generatable.add(node.name);
			}
			if (node.isExpandable && node.nodes == null) {
				node.nodes = agent.getTreeNodes(node.name);
			}
			if (node.nodes != null) {
				printTree(agent, node.nodes, indent + "  ", generatable);
			}
		}
	}
}

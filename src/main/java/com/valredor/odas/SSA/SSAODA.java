/*
 * Adapts the inherited XML agent to two kinds of source, chosen by the extension of the FileName
 * property. init must run first: for a .rep file it has RepDocumentHandler write one schema per
 * object method into temp, and for a .bi file it keeps a BIDocumentHandler. getTreeNodes and
 * generateDefs then either delegate to that handler or, in repository mode, point the shared
 * FileName property at a schema in temp and call super.init so the superclass parses that file.
 * Node names therefore carry the BOPrefix value plus one separator character before the schema's
 * file stem. generateDefs can finally replace standard definitions with those from
 * StaticClassGenerator.
 */
package com.valredor.odas.SSA;

import com.valredor.ODK.AgentProperty;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.ODKException;
import com.valredor.ODK.ODKUtility;
import com.valredor.ODK.TreeNode;
import com.valredor.oda.xml.XMLAgent;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SSAODA extends XMLAgent{
	/**
	 * Set only for .bi files; null selects repository mode in getTreeNodes' child branch and in
	 * generateDefs.
	 */
	private BIDocumentHandler biDocumentHandler;
	/**
	 * True only for .bi files; the root branch of getTreeNodes tests this flag instead of
	 * biDocumentHandler.
	 */
	private boolean biFileFlag;
	
	public SSAODA(){}
	
	/**
	 * Root and TopLevel are blanked in the shared property objects, so every later reader of the
	 * hashtable sees empty values there.
	 */
	public void init() throws ODKException {
        ODKUtility.getODKUtility().trace(1, 4, "SSAODA.init()");        
        Hashtable hash = ODKUtility.getODKUtility().getAllAgentProperties();
		AgentProperty apFileName = (AgentProperty)hash.get("FileName");
		AgentProperty apRoot = (AgentProperty)hash.get("Root");
		AgentProperty apTopLevel = (AgentProperty)hash.get("TopLevel");
	
        apRoot.allValues[0] = "";
        apTopLevel.allValues[0] = "";
        
        String fileName = apFileName.allValues[0];
        // The extension test ignores case, so "X.REP" counts as a repository; that handler is
        // built only for the schema files it writes and is not kept.
        if (fileName.toLowerCase().endsWith(".rep")){
        	biFileFlag = false;
        	new RepDocumentHandler(fileName);
        }
        else if (fileName.toLowerCase().endsWith(".bi")){
         	biFileFlag = true;
         	biDocumentHandler = new BIDocumentHandler(fileName);
        }
        else{
			throw new ODKException("FileName must be .bi or .rep file.");
         }			
		}
	
	/**
	 * Nothing is held open here; the temp files were registered for deletion at exit by
	 * RepDocumentHandler.
	 */
	public void terminate(){}
	
	/**
	 * Returns properties in display order: this agent's FileName, BOPrefix and GenerateStaticDefs
	 * first, then the inherited ones relabeled as unused, then MessageFile, TraceLevel and
	 * TraceFileName.
	 */
	public AgentProperty[] getAgentProperties() throws ODKException {
		AgentProperty[] ap = super.getAgentProperties();

		AgentProperty apFileName = new AgentProperty(
			"FileName", 						// String propName,
			5, 									// int type,
            true, 								// boolean isRequired,
            false, 								// boolean isHidden,
            false, 								// boolean isReadOnly,
            "Repository File or BI File Path/Name", 		// String description,
            false, 								// boolean isMultiple,
            "1",								// String cardinality,
            null,								// String allValues[],
            new String[]{""});					// String allDefaultValues[]

		AgentProperty apBOPrefix = new AgentProperty(
			"BOPrefix", 						// String propName,
			5, 									// int type,
            false, 								// boolean isRequired,
            false, 								// boolean isHidden,
            false, 								// boolean isReadOnly,
            "Prefix Appied to each Business Object Name", 		// String description,
            false, 								// boolean isMultiple,
            "1",								// String cardinality,
            null,								// String allValues[],
            new String[]{""});					// String allDefaultValues[]

		// generateDefs reads only the first value and compares it to "true" ignoring case.
		AgentProperty apGenerateStaticDefs = new AgentProperty(
			"GenerateStaticDefs", 						// String propName,
			1,									// int type,
            true, 								// boolean isRequired,
            false, 								// boolean isHidden,
            false, 								// boolean isReadOnly,
            "Indicates if Static Business Object Definitions should be generated",		// String description,
            true, 								// boolean isMultiple,
            "1",								// String cardinality,
            new String[]{"true","false"},							// String allValues[],
            new String[]{"true"});										// String allDefaultValues[]

		AgentProperty apMessageFile = new AgentProperty(
    		"MessageFile",                      // String propName,
            	5,                                  // int type,
            	true,                               // boolean isRequired,
            	false,                              // boolean isHidden,
            	false,                              // boolean isReadOnly,
            	"XML ODA Message File (for compatability only)",      		// String description,
            	false,                              // boolean isMultiple,
            	"1",                                // String cardinality,
            	null,                               // String allValues[],
            	new String[]{"XMLODAAgent.txt"});   // String allDefaultValues[]
    
		AgentProperty apTraceLevel = new AgentProperty(
			"TraceLevel",                       // String propName,
			5,                                  // int type,
			true,                               // boolean isRequired,
            	false,                              // boolean isHidden,
            	false,                              // boolean isReadOnly,
            	"Trace Level (0-5)",                    // String description,
            	true,                               // boolean isMultiple,
            	"1",                                // String cardinality,
            	new String[]{"0","1","2","3","4","5"}, // String allValues[],
            	new String[]{"0"});                 // String allDefaultValues[]
	
        AgentProperty apTraceFileName = new AgentProperty(
            "TraceFileName",                    // String propName,
            5,                                  // int type,
            true,                               // boolean isRequired,
            false,                              // boolean isHidden,
            false,                              // boolean isReadOnly,
            "Trace File Name",                  // String description,
            false,                              // boolean isMultiple,
            "1",                                // String cardinality,
            null,                               // String allValues[],
            new String[]{"SsaODATrace.txt"});   // String allDefaultValues[]
        
   		Vector agentPropList = new Vector();
   		agentPropList.add(apFileName);
    	agentPropList.add(apBOPrefix);
   		agentPropList.add(apGenerateStaticDefs);
   		for (int i = 0; i < ap.length; i++) {
   			// Inherited FileName, BOPrefix and MessageFile are skipped because this list adds its
   			// own; the rest are copied with their defaults used as both allowed and default
   			// values.
   			if (!ap[i].propName.equals("FileName") && !ap[i].propName.equals("BOPrefix") && !ap[i].propName.equals("MessageFile")) {
   				agentPropList.add(new AgentProperty(ap[i].propName, ap[i].type, ap[i].isRequired, ap[i].isHidden, ap[i].isReadOnly, "NOT USED (for compatability only)", ap[i].isMultiple, ap[i].cardinality, ap[i].allDefaultValues, ap[i].allDefaultValues));
   			}
   		}
   		agentPropList.add(apMessageFile);
   		agentPropList.add(apTraceLevel);
   		agentPropList.add(apTraceFileName);

   		AgentProperty[] agentProps = new AgentProperty[agentPropList.size()];
   		System.arraycopy(agentPropList.toArray(),0,agentProps,0,agentPropList.size());
   		return agentProps; 
	}

	/**
	 * A null or empty name asks for the root nodes; any other name asks for that node's children.
	 */
	public TreeNode[] getTreeNodes(String nodeName) throws ODKException {
		try {
	        ODKUtility.getODKUtility().trace(1, 4, "SSAODA.getTreeNodes(" + nodeName + ")");        
			if (nodeName == null || nodeName.length() == 0){
		        if (!biFileFlag){
					AgentProperty apFileName = (AgentProperty)ODKUtility.getODKUtility().getAllAgentProperties().get("FileName");
					Vector treeNodeList = new Vector();								
					// Every file in temp is parsed, including any left there before init; if temp
					// is not a directory, list returns null and the resulting NullPointerException
					// leaves through the catch below as an ODKException.
					String[] fileList = new File("temp").list();
					for (int i=0; i<fileList.length; i++){
						// super.init takes its file path from the shared FileName property, so the
						// path is rewritten before each call; after the loop the property names
						// the last file listed.
						apFileName.allValues[0] = "temp" + File.separator + fileList[i];
						super.init();
						TreeNode[] treeNodes = super.getTreeNodes(nodeName);
						for (int i2=0;i2<treeNodes.length;i2++){
							treeNodeList.add(treeNodes[i2]);
						}
					}				
					TreeNode[] temp = new TreeNode[treeNodeList.size()];
					System.arraycopy(treeNodeList.toArray(),0,temp,0,treeNodeList.size());
					return temp;
		        }
		        else{ // BI file
		        	AgentProperty apBOPrefix = (AgentProperty)ODKUtility.getODKUtility().getAllAgentProperties().get("BOPrefix");
		        	String prefix = "";
		        	// A null prefix is passed on as an empty string.
		        	if (apBOPrefix.allValues[0] != null){
		        		prefix = apBOPrefix.allValues[0];
		        	}
		        	return biDocumentHandler.getTreeNodes(prefix);
		        }
			}
			else {
				// In repository mode the node's own schema file is loaded before delegating,
				// because the last super.init may have used a different file.
				if (biDocumentHandler == null) {
					Hashtable agentpropertyhash = ODKUtility.getODKUtility().getAllAgentProperties();
		        	AgentProperty apFileName = (AgentProperty)agentpropertyhash.get("FileName");
		        	AgentProperty apBOPrefix = (AgentProperty) agentpropertyhash.get("BOPrefix");
					// With BOPrefix "P" and node "P_Item_Create:Request", prefixLength is 2 and
					// the file becomes temp/Item_Create.xsd; with no prefix the name is used from
					// its first character.
					int prefixLength = 0;
				    if (apBOPrefix.allValues[0] != null){
				        prefixLength = apBOPrefix.allValues[0].length();
				        if (prefixLength > 0){
				            prefixLength++;
				        }
					}	
				
				    // Only the text before the first colon names the file; a name without a colon
				    // uses the whole remainder.
				    if (nodeName.indexOf(":") > -1){            
				        apFileName.allValues[0] = "temp" + File.separator + nodeName.substring(prefixLength, nodeName.indexOf(":")) + ".xsd";
				    }
				    else{
				        apFileName.allValues[0] = "temp" + File.separator + nodeName.substring(prefixLength) + ".xsd";
				    }
				    super.init();
			    }	
			    // In .bi mode the call goes straight to the superclass with no re-init.
			    return super.getTreeNodes(nodeName);
			}
		} 
		catch (Exception e) {             
	        // toString keeps the exception class name in the message; an ODKException from the
	        // superclass is wrapped again as well.
	        throw new ODKException(e.toString());
	    }	
	}
	
    /**
     * Builds definitions node by node, then may replace the standard ones; the result keeps the
     * generated definitions in order, with any static replacements at the end.
     */
    public BusObjDef[] generateDefs(String[] nodeNames) throws ODKException {
        try {
	        ODKUtility.getODKUtility().trace(1, 4, "SSAODA.generateDefs()");        
			Hashtable agentpropertyhash = ODKUtility.getODKUtility().getAllAgentProperties();
			Vector busObjDefs = new Vector();
			
			for (int i = 0; i < nodeNames.length; i++){
				// The prefix handling matches getTreeNodes, but the whole name after the prefix is
				// used as the file stem, with no colon split.
				if (biDocumentHandler == null){
		        	AgentProperty apFileName = (AgentProperty)agentpropertyhash.get("FileName");
		        	AgentProperty apBOPrefix = (AgentProperty)agentpropertyhash.get("BOPrefix");
	        		int prefixLength = 0;
		        	if (apBOPrefix.allValues[0] != null){
		        		prefixLength = apBOPrefix.allValues[0].length();
		        		if (prefixLength > 0){
		        			prefixLength++;
		        		}
		        	}
        			// As in getTreeNodes, the separator character after the prefix is skipped too.
        			apFileName.allValues[0] = "temp" + File.separator + nodeNames[i].substring(prefixLength) + ".xsd";
					super.init();
					// The superclass is asked only for this node, so the returned definitions all
					// come from the schema just loaded.
					BusObjDef[] boDefs = super.generateDefs(new String[] {nodeNames[i]});
					for (int i2 = 0; i2 < boDefs.length; i2++){
						// The definition named exactly like the node is dropped, and the envelope
						// definition takes over its name. With prefix "P", node "P_Item_Create"
						// and a definition "P_envelope_Item_Create", both sides compare as
						// "envelope_Item_Create", so a new "P_Item_Create" replaces it. All other
						// definitions are kept as returned.
						if (!boDefs[i2].getName().equals(nodeNames[i])){
							if (!boDefs[i2].getName().substring(prefixLength).equals("envelope_" + nodeNames[i].substring(prefixLength))){
								busObjDefs.add(boDefs[i2]);
							}
							else{
								BusObjDef boDef = new BusObjDef(nodeNames[i]);
								// Make it a Message
								if (boDefs[i2].getAppInfo().trim().equals("")){
									boDef.setAppInfo("type=message");
								}
								else{
									boDef.setAppInfo("type=message:" + boDefs[i2].getAppInfo());
								}
								// Remove the ObjectEventId Attribute
								Vector boDefAttributes = boDefs[i2].getAttributeList();
								// The envelope's ObjectEventId attribute is left out; its other
								// attributes and its verb list carry over to the message
								// definition.
								boDefAttributes.remove(boDefs[i2].getAttribute("ObjectEventId"));
								boDef.setAttributeList(boDefAttributes);
								boDef.setVerbList(boDefs[i2].getVerbList());
								busObjDefs.add(boDef);
							}
						}
					}
				}
				else{ // Not a .REP file
		        	AgentProperty apBOPrefix = (AgentProperty)agentpropertyhash.get("BOPrefix");
		        	String prefix = "";
		        	if (apBOPrefix.allValues[0] != null){
		        		prefix = apBOPrefix.allValues[0];
		        	}
		        	// In .bi mode the handler builds the definitions for this node, using an empty
		        	// prefix when none is set.
		        	busObjDefs.addAll(biDocumentHandler.getBODefinitions(nodeNames[i],prefix));
				}
			}
			
			// Replace any generated static definitions with the standard ones
			if (((AgentProperty)agentpropertyhash.get("GenerateStaticDefs")).allValues[0].equalsIgnoreCase("true")){
				// Matches are collected and removed after the loop, because removing from a Vector
				// while its iterator runs makes the iterator throw
				// ConcurrentModificationException.
				Vector removeElements = new Vector();
				Iterator bos = busObjDefs.iterator();
				while (bos.hasNext()){
					BusObjDef bo = (BusObjDef)bos.next();
				  	if (bo.getName().equals("SelectionElement") ||
	  				  	bo.getName().equals("Selection") ||
	  				  	bo.getName().equals("ComparisonExpression") ||
	  				  	bo.getName().equals("AttributeComparisonExpression") ||
						bo.getName().equals("LogicalExpression") ||
	  					bo.getName().equals("Filter") ||
	  					bo.getName().equals("EventReference") ||
				    	bo.getName().equals("ControlArea") ||
						bo.getName().equals("MessageReference") ||
				    	bo.getName().equals("Message") || 
						bo.getName().equals("MO_DataHandler_SsaDefaultXMLConfig") || 
						bo.getName().equals("MO_DataHandler_SsaDefault")){
				  		removeElements.add(bo);
				  	}
				}
				busObjDefs.removeAll(removeElements);
				// The replacements are appended in this fixed order, whether or not a generated
				// definition of the same name was present.
				busObjDefs.add(StaticClassGenerator.generateSelectionElementBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateSelectionBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateComparisonExpressionBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateAttributeComparisonExpressionBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateLogicalExpressionBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateFilterBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateEventReferenceBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateControlAreaBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateMessageReferenceBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateMessageDetailsBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateMessageBusObjDef());
				busObjDefs.add(StaticClassGenerator.generateMO_DataHandler_SsaDefaultXMLConfigObjDef());
				busObjDefs.add(StaticClassGenerator.generateMO_DataHandler_SsaDefaultObjDef());
			}

			BusObjDef[] temp = new BusObjDef[busObjDefs.size()];
			System.arraycopy(busObjDefs.toArray(),0,temp,0,busObjDefs.size());
			return temp;
        } catch (Exception e) {
            // Any failure, including the unchecked ones from the document handlers, reaches the
            // caller as an ODKException carrying the original exception's toString text.
            throw new ODKException(e.toString());
        }
    }
    
}

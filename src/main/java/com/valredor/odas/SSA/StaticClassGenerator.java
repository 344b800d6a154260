package com.valredor.odas.SSA;

import com.valredor.ODK.BusObjAttr;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.BusObjVerb;
import com.valredor.ODK.ODKException;

/**
 * Static factory for the business object definitions used here. Child attributes refer to other
 * definitions by name, so each name given to a constructor below must match the third argument of
 * every attribute that points to it.
 */
public class StaticClassGenerator {

	/**
	 * Private so the class is used only through its static factory methods and never instantiated.
	 */
	private StaticClassGenerator() {}

	/**
	 * Builds ControlArea, which points to the Selection, Filter and EventReference definitions by
	 * name. Each call returns a new definition. An ODKException from any insert leaves the method
	 * before the return, so the caller never receives a partly built definition.
	 */
	static BusObjDef generateControlAreaBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("ControlArea");
		BusObjAttr busObjAttr;

		// Add the "NoVerb" Verb to the "ControlArea" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		
		// Set the Application-Specific information for the "ControlArea" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "DummyKey" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("DummyKey", 5);
		busObjAttr.setComments("Dummy Key");
		busObjAttr.setCardinality("1");
		// No other ControlArea attribute is marked as key, so this gives every instance a key
		// whose value defaults to "1".
		busObjAttr.setIsKey(true);
		busObjAttr.setDefault("1");
		busObjDef.insertAttribute(busObjAttr);
		
		// Add an Attribute with generated name "Selection" of type Selection to the Business Object Definition.
		busObjAttr = new BusObjAttr("Selection", 0, "Selection");
		busObjAttr.setComments("Attribute Selection List");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "Filter" of type Filter to the Business Object Definition.
		busObjAttr = new BusObjAttr("Filter", 0, "Filter");
		busObjAttr.setComments("Filter");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "language" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("language", 5);
		busObjAttr.setComments("language");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "maxNumberOfObjects" of type Integer to the Business Object Definition.
		busObjAttr = new BusObjAttr("maxNumberOfObjects", 2);
		busObjAttr.setComments("maxNumberOfObjects");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "iteratorID" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("iteratorID", 5);
		busObjAttr.setComments("iteratorID");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "iteratorFetchSize" of type Integer to the Business Object Definition.
		busObjAttr = new BusObjAttr("iteratorFetchSize", 2);
		busObjAttr.setComments("iteratorFetchSize");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventBatchSize" of type Integer to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventBatchSize", 2);
		busObjAttr.setComments("eventBatchSize");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventEntity" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventEntity", 5);
		busObjAttr.setComments("eventEntity");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventAction" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventAction", 5);
		busObjAttr.setComments("eventAction");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventContentType" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventContentType", 5);
		busObjAttr.setComments("eventContentType");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventPriority" of type Integer to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventPriority", 2);
		busObjAttr.setComments("eventPriority");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventRequestID" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventRequestID", 5);
		busObjAttr.setComments("eventRequestID");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventTimeStamp" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventTimeStamp", 5);
		busObjAttr.setComments("eventTimeStamp");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventTimeStampSequenceNr" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventTimeStampSequenceNr", 5);
		busObjAttr.setComments("eventTimeStampSequenceNr");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventConsumer" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventConsumer", 5);
		busObjAttr.setComments("eventConsumer");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventSupplier" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventSupplier", 5);
		busObjAttr.setComments("eventSupplier");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventLocale" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventLocale", 5);
		busObjAttr.setComments("eventLocale");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "eventHasMoreBatches" of type Boolean to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventHasMoreBatches", 1);
		busObjAttr.setComments("eventHasMoreBatches");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "EventReference" of type EventReference to the Business Object Definition.
		busObjAttr = new BusObjAttr("EventReference", 0, "EventReference");
		busObjAttr.setComments("EventReference");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "destination" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("destination", 5);
		busObjAttr.setComments("destination");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "processingScope" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("processingScope", 5);
		busObjAttr.setComments("processingScope");
		// Besides DummyKey, this is the only ControlArea attribute with a default, so
		// processingScope reads "request" unless it is set.
		busObjAttr.setDefault("request");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

	/**
	 * Builds MessageReference. The reference type is the key, and the info attribute of type code
	 * 7 is explicitly not a key.
	 */
	static BusObjDef generateMessageReferenceBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("MessageReference");
		
		// Add the "NoVerb" Verb to the "MessageReference" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "MessageReference" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");

		BusObjAttr busObjAttr;
		
		// Add an Attribute with generated name "messageReferenceType" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageReferenceType", 5);
		busObjAttr.setComments("Reference Type of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);
		
		// Add an Attribute with generated name "messageReferenceInfo" of type Any Type to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageReferenceInfo", 7);
		busObjAttr.setComments("Reference Info of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}
	
	/**
	 * Builds MessageDetails as a dummy-keyed wrapper around a list of Message children.
	 */
	static BusObjDef generateMessageDetailsBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("MessageDetails");
		BusObjAttr busObjAttr;
		
		// Add the "NoVerb" Verb to the "MessageDetails" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "MessageDetails" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "DummyKey" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("DummyKey", 5);
		busObjAttr.setComments("Dummy Key");
		busObjAttr.setCardinality("1");
		// Message is explicitly not a key, so DummyKey with default "1" is the only key of this
		// definition.
		busObjAttr.setIsKey(true);
		busObjAttr.setDefault("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "Message" of type array of Message to the Business Object Definition.
		busObjAttr = new BusObjAttr("Message", 0, "Message");
		busObjAttr.setComments("Message");
		// Cardinality "n" makes this a list of Message children. Message in turn holds a
		// MessageDetails attribute, so the two definitions refer to each other and neither
		// resolves without the other.
		busObjAttr.setCardinality("n");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

	/**
	 * Builds EventReference. It has the same layout as MessageReference: the type string is the
	 * key and the type code 7 info attribute is not.
	 */
	static BusObjDef generateEventReferenceBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("EventReference");
		
		// Add the "NoVerb" Verb to the "EventReference" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "EventReference" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		BusObjAttr busObjAttr;
		
		// Add an Attribute with generated name "eventReferenceType" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventReferenceType", 5);
		busObjAttr.setComments("Reference Type of the Event");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "eventReferenceInfo" of type Any to the Business Object Definition.
		busObjAttr = new BusObjAttr("eventReferenceInfo", 7);
		busObjAttr.setComments("Reference Info of the Event");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

	/**
	 * The only definition here carrying Show, Change, Create, Delete and OnEvent. The others carry
	 * NoVerb only or the library defaults.
	 */
	static BusObjDef generateMessageBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("Message");
		BusObjAttr busObjAttr;

		// Add all Verbs to the "Message" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("Show", ""));
		busObjDef.insertVerb(new BusObjVerb("Change", ""));
		busObjDef.insertVerb(new BusObjVerb("Create", ""));
		busObjDef.insertVerb(new BusObjVerb("Delete", ""));
		busObjDef.insertVerb(new BusObjVerb("OnEvent", ""));
		
		// Set the Application-Specific information for the "Message" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "messageCode" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageCode", 5);
		busObjAttr.setComments("Code of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageIndex" of type Integer to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageIndex", 2);
		busObjAttr.setComments("Index of the Message");
		busObjAttr.setCardinality("1");
		// messageIndex is the sole key of Message. Every other scalar attribute is explicitly not
		// a key, and the child attributes are not marked.
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageType" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageType", 5);
		busObjAttr.setComments("Type of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageText" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageText", 5);
		busObjAttr.setComments("Text of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageSource" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageSource", 5);
		busObjAttr.setComments("Source of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);
		
		// Add an Attribute with generated name "messageCorrectiveAction" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageCorrectiveAction", 5);
		busObjAttr.setComments("Corrective Action of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageAdditionalHelpText" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageAdditionalHelpText", 5);
		busObjAttr.setComments("Additional Help Text of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "messageAdditionalHelpURI" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("messageAdditionalHelpURI", 5);
		busObjAttr.setComments("Additional Help URI of the Message");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(false);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "MessageDetails" of type BusObj to the Business Object Definition.
		busObjAttr = new BusObjAttr("MessageDetails", 0, "MessageDetails");
		// Points to MessageDetails by name, which closes the Message and MessageDetails cycle.
		busObjAttr.setComments("Message Details.");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "MessageReference" of type BusObj to the Business Object Definition.
		busObjAttr = new BusObjAttr("MessageReference", 0, "MessageReference");
		busObjAttr.setComments("Message Reference.");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "ControlArea" of type BusObj to the Business Object Definition.
		busObjAttr = new BusObjAttr("ControlArea", 0, "ControlArea");
		// Embeds ControlArea, so Message also depends on Selection, Filter and EventReference
		// through it.
		busObjAttr.setComments("Control Area.");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "ResponseMessages" of type array of BusObj to the Business Object Definition.
		busObjAttr = new BusObjAttr("ResponseMessages", 0, "Message");
		// Reuses the Message definition for its own children with cardinality "n", so a message
		// can carry nested response messages to any depth.
		busObjAttr.setComments("Response Messages.");
		busObjAttr.setCardinality("n");
		busObjDef.insertAttribute(busObjAttr);
	
		return busObjDef;
	}

	/**
	 * Builds SelectionElement. Its single attribute, AttributeName, is also its key.
	 */
	static BusObjDef generateSelectionElementBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("SelectionElement");
		
		// Add the "NoVerb" Verb to the "SelectionElement" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "SelectionElement" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "AttributeName" of type String to the Business Object Definition.
		BusObjAttr busObjAttr = new BusObjAttr("AttributeName", 5);
		busObjAttr.setComments("Name of the Attribute in the Selection");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

	/**
	 * Builds Selection as a dummy-keyed wrapper around a list of SelectionElement children.
	 */
	static BusObjDef generateSelectionBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("Selection");
		
		// Add the "NoVerb" Verb to the "Selection" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "Selection" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "DummyKey" of type String to the Business Object Definition.
		BusObjAttr busObjAttr = new BusObjAttr("DummyKey", 5);
		busObjAttr.setComments("Dummy Key");
		busObjAttr.setCardinality("1");
		// SelectionElements is not marked as key, so DummyKey with default "1" supplies the key.
		busObjAttr.setIsKey(true);
		busObjAttr.setDefault("1");
		busObjDef.insertAttribute(busObjAttr);		
		
		// Add an Attribute with generated name "SelectionElements" of type array of SelectionElement to the Business Object Definition.
		busObjAttr = new BusObjAttr("SelectionElements", 0, "SelectionElement");
		busObjAttr.setComments("Collection of SelectionElements in the Selection");
		// Cardinality "n" allows any number of SelectionElement entries, including none that the
		// definition itself forbids.
		busObjAttr.setCardinality("n");
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

	/**
	 * Each side offers three alternative slots. The Left and Right LogicalExpression attributes
	 * point back to this same definition, which lets expressions nest to any depth.
	 */
	static BusObjDef generateLogicalExpressionBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("LogicalExpression");
		
		// Add the "NoVerb" Verb to the "LogicalExpression" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "LogicalExpression" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
	
		BusObjAttr busObjAttr;
		
		// Add an Attribute with generated name "LeftAttributeComparisonExpression" of type AttributeComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("LeftAttributeComparisonExpression", 0, "AttributeComparisonExpression");
		busObjAttr.setComments("Left Attribute Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "LeftComparisonExpression" of type ComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("LeftComparisonExpression", 0, "ComparisonExpression");
		busObjAttr.setComments("Left Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "LeftLogicalExpression" of type LogicalExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("LeftLogicalExpression", 0, "LogicalExpression");
		busObjAttr.setComments("Left Logical Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "Operator" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("Operator", 5);
		busObjAttr.setComments("Operator");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(true);
		busObjAttr.setIsRequiredKey(true);
		// A limit of 3 is exactly the length of the default "AND"; a longer operator value would
		// need a larger limit.
		busObjAttr.setMaxLength(3);
		busObjAttr.setDefault("AND");
		busObjDef.insertAttribute(busObjAttr);
		
		// Add an Attribute with generated name "RightAttributeComparisonExpression" of type AttributeComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("RightAttributeComparisonExpression", 0, "AttributeComparisonExpression");
		busObjAttr.setComments("Right Attribute Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "RightComparisonExpression" of type ComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("RightComparisonExpression", 0, "ComparisonExpression");
		busObjAttr.setComments("Right Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "RightLogicalExpression" of type LogicalExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("RightLogicalExpression", 0, "LogicalExpression");
		busObjAttr.setComments("Right Logical Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		return busObjDef;
	}

	/**
	 * Shared body of the ComparisonExpression and AttributeComparisonExpression definitions, so a
	 * change here alters both. It inserts the verb, the app info and three attributes, so call it
	 * once per freshly constructed definition.
	 */
	private static void addComparisonExpressionDefinition(BusObjDef busObjDef) throws ODKException {
		BusObjAttr busObjAttr;
		
		// Add the "NoVerb" Verb to the comparison expression Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
	
		// Set the Application-Specific information for the comparison expression Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		// Add an Attribute with generated name "LeftOperand" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("LeftOperand", 5);
		busObjAttr.setComments("Left Operand");
		busObjAttr.setCardinality("1");
		// Both operands are flagged as required keys without setIsKey, so Operator is the only
		// attribute here marked as key.
		busObjAttr.setIsRequiredKey(true);
		busObjDef.insertAttribute(busObjAttr);

		// Add an Attribute with generated name "Operator" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("Operator", 5);
		busObjAttr.setComments("Operator");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsKey(true);
		busObjAttr.setIsRequiredKey(true);
		// A limit of 2 holds the one-character default "="; a longer operator value would need a
		// larger limit.
		busObjAttr.setMaxLength(2);
		busObjAttr.setDefault("=");
		busObjDef.insertAttribute(busObjAttr);
		
		// Add an Attribute with generated name "RightOperand" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("RightOperand", 5);
		busObjAttr.setComments("Right Operand");
		busObjAttr.setCardinality("1");
		busObjAttr.setIsRequiredKey(true);
		busObjDef.insertAttribute(busObjAttr);
	}

	/**
	 * Same body as AttributeComparisonExpression apart from the name given here.
	 */
	static BusObjDef generateComparisonExpressionBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("ComparisonExpression");
	
		addComparisonExpressionDefinition(busObjDef);
	
		return busObjDef;
	}

	/**
	 * Same body as ComparisonExpression apart from the name given here.
	 */
	static BusObjDef generateAttributeComparisonExpressionBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("AttributeComparisonExpression");
	
		addComparisonExpressionDefinition(busObjDef);
	
		return busObjDef;
	}

	/**
	 * Builds Filter with one slot for each expression kind, each of cardinality "1", plus a dummy
	 * key.
	 */
	static BusObjDef generateFilterBusObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("Filter");
		
		// Add the "NoVerb" Verb to the "Filter" Business Object Definition.
		busObjDef.insertVerb(new BusObjVerb("NoVerb", ""));
		
		// Set the Application-Specific information for the "Filter" Business Object Definition.
		busObjDef.setAppInfo("type=consolidated");
		
		BusObjAttr busObjAttr;
		
		// Add an Attribute with generated name "DummyKey" of type String to the Business Object Definition.
		busObjAttr = new BusObjAttr("DummyKey", 5);
		busObjAttr.setComments("Dummy Key");
		busObjAttr.setCardinality("1");
		// None of the three expression slots is marked as key, so DummyKey with default "1" is the
		// key.
		busObjAttr.setIsKey(true);
		busObjAttr.setDefault("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "AttributeComparisonExpression" of type AttributeComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("AttributeComparisonExpression", 0, "AttributeComparisonExpression");
		busObjAttr.setComments("Attribute Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "ComparisonExpression" of type ComparisonExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("ComparisonExpression", 0, "ComparisonExpression");
		busObjAttr.setComments("Comparison Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		// Add an Attribute with generated name "LogicalExpression" of type LogicalExpression to the Business Object Definition.
		busObjAttr = new BusObjAttr("LogicalExpression", 0, "LogicalExpression");
		busObjAttr.setComments("Logical Expression");
		busObjAttr.setCardinality("1");
		busObjDef.insertAttribute(busObjAttr);
	
		return busObjDef;
	}

	/**
	 * Unlike the definitions above, this one takes the library's default verbs and sets no app
	 * info. Every attribute uses type code 5, so flags and sizes are given as text, such as
	 * "false" or "2097152".
	 */
	static BusObjDef generateMO_DataHandler_SsaDefaultXMLConfigObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("MO_DataHandler_SsaDefaultXMLConfig");
		
		// Add all default Verbs to the "MO_DataHandler_SsaDefaultXMLConfig" Business Object Definition.
		busObjDef.addDefaultVerbs();
		
		busObjDef.insertAttribute(new BusObjAttr("BOPrefix", 5));
		busObjDef.insertAttribute(new BusObjAttr("EntityResolver", 5));
		busObjDef.insertAttribute(new BusObjAttr("DTDPath", 5));
		BusObjAttr busObjAttr = new BusObjAttr("NameHandlerClass", 5);
		busObjAttr.setDefault("com.valredor.DataHandlers.xml.TopElementNameHandler");
		busObjDef.insertAttribute(busObjAttr);
		busObjDef.insertAttribute(new BusObjAttr("Parser", 5));
		busObjAttr = new BusObjAttr("Validation", 5);
		busObjAttr.setDefault("false");
		busObjDef.insertAttribute(busObjAttr);
		
		busObjAttr = new BusObjAttr("ClassName", 5);
		busObjAttr.setDefault("com.valredor.DataHandlers.text.xml");
		busObjDef.insertAttribute(busObjAttr);

		busObjAttr = new BusObjAttr("UseNewLine", 5);
		busObjAttr.setDefault("false");
		busObjDef.insertAttribute(busObjAttr);

		busObjAttr = new BusObjAttr("InitialBufferSize", 5);
		// Stored as text like every other value here; 2097152 is 2 × 1024 × 1024.
		busObjAttr.setDefault("2097152");
		busObjDef.insertAttribute(busObjAttr);

		busObjAttr = new BusObjAttr("DefaultEscapeBehavior", 5);
		busObjAttr.setDefault("true");
		busObjDef.insertAttribute(busObjAttr);

		busObjAttr = new BusObjAttr("IgnoreUndefinedElements", 5);
		busObjAttr.setDefault("false");
		busObjDef.insertAttribute(busObjAttr);

		busObjAttr = new BusObjAttr("IgnoreUndefinedAttributes", 5);
		busObjAttr.setDefault("false");
		busObjDef.insertAttribute(busObjAttr);

		// add a dummy key
		busObjAttr = new BusObjAttr("DummyKey", 5);
		// None of the other attributes here is marked as key, so this gives the definition a key
		// whose value defaults to "1".
		busObjAttr.setDefault("1");
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);		

		return busObjDef;
	}

	/**
	 * Builds the wrapper definition that holds the XML config definition under the attribute name
	 * text_xml.
	 */
	static BusObjDef generateMO_DataHandler_SsaDefaultObjDef() throws ODKException {
		BusObjDef busObjDef = new BusObjDef("MO_DataHandler_SsaDefault");
		
		// Add all default Verbs to the "MO_DataHandler_SsaDefault" Business Object Definition.
		busObjDef.addDefaultVerbs();
		
		// Refers by exact name to the MO_DataHandler_SsaDefaultXMLConfig definition and is this
		// definition's only key.
		BusObjAttr busObjAttr = new BusObjAttr("text_xml", 0, "MO_DataHandler_SsaDefaultXMLConfig");
		busObjAttr.setIsKey(true);
		busObjDef.insertAttribute(busObjAttr);
		
		return busObjDef;
	}

}

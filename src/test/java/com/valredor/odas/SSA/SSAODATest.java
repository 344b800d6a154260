/*
 * Drives SSAODA as a host would: read getAgentProperties, fill in values, hand them to the
 * ODKUtility singleton, call init, then call getTreeNodes and generateDefs. The static helpers
 * open, def, verbs, names and assertReferencesResolve are shared with DefinitionRulesTest. Because
 * ODKUtility holds one property table for the whole run, each open replaces it, and tracing reads
 * the values from it. The tests cover property order, init's errors, browsing and generating from
 * .bi and .rep files, standard definitions, and trace levels.
 */
package com.valredor.odas.SSA;

import static org.junit.Assert.*;

import com.valredor.ODK.AgentProperty;
import com.valredor.ODK.BusObjAttr;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.BusObjVerb;
import com.valredor.ODK.ODKException;
import com.valredor.ODK.ODKUtility;
import com.valredor.ODK.TreeNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each job, through SSAODA as the host drives it.
 */
public class SSAODATest {
	/**
	 * Relative paths, so the tests must run with the project root as the working directory.
	 */
	static final String BI = "src/test/resources/sales.bi";
	static final String REP = "src/test/resources/sales.rep";
	static final String[] STANDARD = {"SelectionElement", "Selection", "ComparisonExpression", "AttributeComparisonExpression", "LogicalExpression", "Filter",
		"EventReference", "ControlArea", "MessageReference", "MessageDetails", "Message", "MO_DataHandler_SsaDefaultXMLConfig", "MO_DataHandler_SsaDefault"};

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void clearTemp() {
		// listFiles returns null when temp does not exist, hence the null check in the loop
		// condition. Only entries directly inside are deleted, and File.delete fails quietly on a
		// folder that is not empty.
		File[] stale = new File("temp").listFiles();
		for (int i = 0; stale != null && i < stale.length; i++) {
			stale[i].delete();
		}
	}

	/** Hands the agent's properties, at their defaults or the given Name=value, to ODKUtility, then calls init(). */
	static SSAODA open(String... settings) throws ODKException {
		SSAODA agent = new SSAODA();
		Hashtable hash = new Hashtable();
		AgentProperty[] properties = agent.getAgentProperties();
		for (int i = 0; i < properties.length; i++) {
			// Every property starts from a copy of its defaults, so allValues never aliases the
			// allDefaultValues array.
			properties[i].allValues = properties[i].allDefaultValues.clone();
			hash.put(properties[i].propName, properties[i]);
		}
		for (int i = 0; i < settings.length; i++) {
			// A limit of 2 keeps any further '=' in the value, so "TraceFileName=a=b" sets "a=b".
			// An unknown name gives null from hash and a NullPointerException below, and a setting
			// with no '=' fails on index 1.
			String[] nameValue = settings[i].split("=", 2);
			((AgentProperty)hash.get(nameValue[0])).allValues = new String[]{nameValue[1]};
		}
		// Must come before init, because init already reads FileName and traces, as the error and
		// trace tests show.
		ODKUtility.getODKUtility().setAllAgentProperties(hash);
		agent.init();
		return agent;
	}

	/**
	 * Returns the first definition with that name, or null when there is none.
	 */
	static BusObjDef def(BusObjDef[] defs, String name) {
		for (int i = 0; i < defs.length; i++) {
			if (defs[i].getName().equals(name)) {
				return defs[i];
			}
		}
		return null;
	}

	static Vector verbs(BusObjDef def) {
		Vector names = new Vector();
		for (int i = 0; i < def.getVerbList().size(); i++) {
			names.add(((BusObjVerb)def.getVerbList().get(i)).getName());
		}
		return names;
	}

	static Vector names(TreeNode[] nodes) {
		Vector names = new Vector();
		for (int i = 0; i < nodes.length; i++) {
			names.add(nodes[i].name);
		}
		return names;
	}

	/** Every object-typed attribute must name a definition in the same output. */
	static void assertReferencesResolve(BusObjDef[] defs) {
		// Type 0 marks an object-typed attribute. A failure message such as "SalesOrder.Address
		// names Address" shows the dangling reference.
		for (int i = 0; i < defs.length; i++) {
			for (int j = 0; j < defs[i].getAttributeList().size(); j++) {
				BusObjAttr attr = (BusObjAttr)defs[i].getAttributeList().get(j);
				if (attr.getType() == 0) {
					assertNotNull(defs[i].getName() + "." + attr.getName() + " names " + attr.getTypeName(), def(defs, attr.getTypeName()));
				}
			}
		}
	}

	@Test
	public void propertiesAreOrderedAndTheXMLAgentsOwnAreRelabelled() throws Exception {
		AgentProperty[] properties = new SSAODA().getAgentProperties();
		String[] expected = {"FileName", "BOPrefix", "GenerateStaticDefs", "Root", "TopLevel", "MessageFile", "TraceLevel", "TraceFileName"};
		assertEquals(expected.length, properties.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], properties[i].propName);
		}
		assertEquals("NOT USED (for compatability only)", properties[3].description);
		assertArrayEquals(properties[3].allDefaultValues, properties[3].allValues);
		assertEquals("XMLODAAgent.txt", properties[5].allDefaultValues[0]);
	}

	@Test
	public void initRefusesOtherNamesAndReportsMissingAndCorruptFiles() throws Exception {
		try {
			open("FileName=sales.xml");
			fail();
		}
		catch (ODKException e) {
			assertEquals("FileName must be .bi or .rep file.", e.getMessage());
		}
		// This path is never created inside the temporary folder.
		String missing = new File(folder.getRoot(), "missing.rep").getPath();
		try {
			open("FileName=" + missing);
			fail();
		}
		catch (ODKException e) {
			assertEquals("Repository File " + missing + " not Found", e.getMessage());
		}
		File corrupt = folder.newFile("corrupt.rep");
		Files.write(corrupt.toPath(), "<Other/>".getBytes());
		try {
			open("FileName=" + corrupt.getPath());
			fail();
		}
		catch (ODKException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Repository File " + corrupt.getPath() + " is corrupt"));
		}
		try {
			open("FileName=" + new File(folder.getRoot(), "missing.bi").getPath());
			fail();
		}
		catch (ODKException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.bi"));
		}
	}

	@Test
	public void browsingABiFileGivesInterfacesWithComponentsAndComplexAttributes() throws Exception {
		// The .bi tree arrives with its children already filled in, so no second call is needed.
		// Filter is top level but cannot be expanded.
		TreeNode[] nodes = open("FileName=" + BI, "BOPrefix=P").getTreeNodes("");
		assertEquals("[PSalesOrder, PFilter]", names(nodes).toString());
		assertTrue(nodes[0].isGeneratable && nodes[0].isExpandable);
		assertFalse(nodes[1].isExpandable);
		assertEquals("[PAddress, PLine, PRemark, PDiscount, PPayer]", names(nodes[0].nodes).toString());
		// Components appear in the tree but cannot be generated on their own.
		assertFalse(nodes[0].nodes[0].isGeneratable);
	}

	@Test
	public void generatingFromABiFileGivesTheInterfaceAndItsParts() throws Exception {
		// The expected list fixes both which definitions come out and their order.
		BusObjDef[] defs = open("FileName=" + BI, "GenerateStaticDefs=false").generateDefs(new String[]{"SalesOrder"});
		Vector names = new Vector();
		for (int i = 0; i < defs.length; i++) {
			names.add(defs[i].getName());
		}
		assertEquals("[Address, LineCollection, SalesOrder__Line, SalesOrder__Remark, SalesOrder__Discount, SalesOrder__Payer, SalesOrderCollection, SalesOrder]", names.toString());
		BusObjDef order = def(defs, "SalesOrder");
		assertEquals("type=consolidated", order.getAppInfo());
		assertEquals("Address", order.getAttribute("Address").getTypeName());
		assertEquals("SalesOrder__Line", order.getAttribute("Line").getTypeName());
		// Each Component of one Relationship gets its own attribute.
		assertEquals("SalesOrder__Remark", order.getAttribute("Remark").getTypeName());
		assertEquals("SalesOrder__Discount", order.getAttribute("Discount").getTypeName());
		assertNotNull(order.getAttribute("ControlArea"));
		// Matches the facet-derived maxLength checked in DefinitionRulesTest.
		assertEquals(8, order.getAttribute("Number").getMaxLength());
	}

	@Test
	public void browsingARepFileGivesOneNodePerMethodExpandedToItsArguments() throws Exception {
		SSAODA agent = open("FileName=" + REP);
		Vector top = names(agent.getTreeNodes(""));
		// The order of the top-level methods is not fixed, only their presence.
		assertEquals(3, top.size());
		assertTrue(top.toString(), top.containsAll(java.util.Arrays.asList("Invoice_Post", "Invoice_Cancel", "Payment_Receive")));
		TreeNode[] parts = agent.getTreeNodes("Invoice_Post");
		assertEquals("[Invoice_Post:Request, Invoice_Post:Response]", names(parts).toString());
		assertTrue(parts[0].isExpandable && !parts[0].isGeneratable);
		// ObjectName and MethodName precede the method's own arguments.
		assertEquals("[Invoice_Post:Request:ObjectName, Invoice_Post:Request:MethodName, Invoice_Post:Request:Amount]", names(agent.getTreeNodes("Invoice_Post:Request")).toString());
	}

	@Test
	public void generatingFromARepFileGivesAMessageWithItsRequestAndResponse() throws Exception {
		BusObjDef[] defs = open("FileName=" + REP, "GenerateStaticDefs=false").generateDefs(new String[]{"Invoice_Post"});
		// One message plus its Requesttype and Responsetype definitions.
		assertEquals(3, defs.length);
		BusObjDef message = def(defs, "Invoice_Post");
		assertEquals("type=message", message.getAppInfo());
		assertNull(message.getAttribute("ObjectEventId"));
		assertEquals("[Create, Retrieve, Update, Delete]", verbs(message).toString());
		// Only Request and Response, with no ObjectEventId and no ControlArea.
		assertEquals(2, message.getAttributeList().size());
		assertEquals("Requesttype_Invoice_Post", message.getAttribute("Request").getTypeName());
		BusObjDef request = def(defs, "Requesttype_Invoice_Post");
		// The defaults come from splitting the node name: Invoice_Post gives ObjectName "Invoice"
		// and MethodName "Post".
		assertEquals("Invoice", request.getAttribute("ObjectName").getDefault());
		assertEquals("Post", request.getAttribute("MethodName").getDefault());
		assertEquals(4, request.getAttribute("Amount").getType());
		assertNotNull(def(defs, "Responsetype_Invoice_Post").getAttribute("InvoiceNumber"));
	}

	@Test
	public void standardDefinitionsReplaceGeneratedOnesOnlyWhenAskedFor() throws Exception {
		// With GenerateStaticDefs at its default, asking for Filter returns exactly the standard
		// list. Its Filter has no ControlArea, which distinguishes it from the generated one.
		BusObjDef[] defs = open("FileName=" + BI).generateDefs(new String[]{"Filter"});
		assertEquals(STANDARD.length, defs.length);
		for (int i = 0; i < STANDARD.length; i++) {
			assertEquals(STANDARD[i], defs[i].getName());
		}
		assertNull(def(defs, "Filter").getAttribute("ControlArea"));
		assertReferencesResolve(defs);

		// With the option off, only the generated Filter comes back, and it carries a ControlArea.
		defs = open("FileName=" + BI, "GenerateStaticDefs=false").generateDefs(new String[]{"Filter"});
		assertEquals(1, defs.length);
		assertNotNull(defs[0].getAttribute("ControlArea"));
	}

	@Test
	public void traceLinesAreWrittenFromLevelOne() throws Exception {
		File trace = new File(folder.getRoot(), "trace.txt");
		// At level 0 nothing is written, so the file is not even created.
		open("FileName=" + BI, "TraceLevel=0", "TraceFileName=" + trace.getPath()).getTreeNodes("");
		assertFalse(trace.exists());
		open("FileName=" + BI, "TraceLevel=1", "TraceFileName=" + trace.getPath()).getTreeNodes("");
		// The second run is therefore the first to write the file, and its opening line comes from
		// init.
		String text = new String(Files.readAllBytes(trace.toPath()));
		assertTrue(text, text.startsWith("SSAODA.init()"));
		assertTrue(text, text.contains("BIDocumentHandler.getTreeNodes()"));
	}
}

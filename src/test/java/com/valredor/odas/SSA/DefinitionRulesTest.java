/*
 * Checks the definitions SSAODA generates from the test repositories, using the helpers statically
 * imported from SSAODATest. Each test opens a fresh agent through open, which replaces the
 * property table held by the shared ODKUtility, so no setting carries over from one test to the
 * next. The first four tests read one sales.bi generation of SalesOrder: its verbs, its control
 * and key attributes, its type codes and facets, and its cardinalities. The last two cover
 * BOPrefix on both kinds of file and a repository found on the classpath.
 */
package com.valredor.odas.SSA;

import static com.valredor.odas.SSA.SSAODATest.*;
import static org.junit.Assert.*;

import com.valredor.ODK.BusObjAttr;
import com.valredor.ODK.BusObjDef;
import com.valredor.ODK.TreeNode;

import org.junit.Test;

/**
 * The rules the generated definitions rest on.
 */
public class DefinitionRulesTest {
	/**
	 * Generates from the single node SalesOrder. def returns null for a name that is absent, so a
	 * missing definition surfaces below as a NullPointerException rather than as a failed
	 * assertion.
	 */
	private static BusObjDef[] generate(String... settings) throws Exception {
		return open(settings).generateDefs(new String[]{"SalesOrder"});
	}

	@Test
	public void componentsAndCollectionsAreNamedAndGivenTheirVerbs() throws Exception {
		// GenerateStaticDefs is turned off here and in the next three tests, so each definition
		// checked is a generated one.
		BusObjDef[] defs = generate("FileName=" + BI, "GenerateStaticDefs=false");
		// The Vector's toString gives "[a, b]" in list order, so the verb order is pinned as well
		// as the names.
		assertEquals("[Show]", verbs(def(defs, "SalesOrder")).toString());
		assertEquals("[List, SubscribeList]", verbs(def(defs, "SalesOrderCollection")).toString());
		// A collection's DataArea attribute names the definition of one element.
		assertEquals("SalesOrder", def(defs, "SalesOrderCollection").getAttribute("DataArea").getTypeName());
		assertEquals("[Show]", verbs(def(defs, "SalesOrder__Line")).toString());
		// The collection of a nested component is named from the attribute, LineCollection, while
		// its DataArea names the prefixed definition SalesOrder__Line.
		assertEquals("SalesOrder__Line", def(defs, "LineCollection").getAttribute("DataArea").getTypeName());
		// Remark, though nested like Line, is expected to carry NoVerb rather than Show.
		assertEquals("[NoVerb]", verbs(def(defs, "SalesOrder__Remark")).toString());
	}

	@Test
	public void controlAreaAndResponseMessagesAtTopLevelActionTypeEverywhereDummyKeyBelow() throws Exception {
		BusObjDef[] defs = generate("FileName=" + BI, "GenerateStaticDefs=false");
		BusObjDef order = def(defs, "SalesOrder");
		assertEquals("ControlArea", order.getAttribute("ControlArea").getTypeName());
		assertEquals("1", order.getAttribute("ControlArea").getCardinality());
		assertEquals("Message", order.getAttribute("ResponseMessages").getTypeName());
		assertEquals("n", order.getAttribute("ResponseMessages").getCardinality());
		assertEquals("create, change, unchanged or delete", order.getAttribute("actionType").getAppText());
		// Only nested definitions get a DummyKey; the top-level one identifies itself through
		// Number, its key.
		assertNull(order.getAttribute("DummyKey"));
		String[] nested = {"SalesOrder__Line", "Address", "LineCollection"};
		for (int i = 0; i < nested.length; i++) {
			BusObjAttr dummyKey = def(defs, nested[i]).getAttribute("DummyKey");
			// nested[i] is the failure message, so it names the definition that broke.
			assertTrue(nested[i], dummyKey.isKey());
			assertEquals("1", dummyKey.getDefault());
		}
		// ControlArea stays at the top level, while actionType is also expected on nested
		// definitions.
		assertNull(def(defs, "SalesOrder__Line").getAttribute("ControlArea"));
		assertNotNull(def(defs, "Address").getAttribute("actionType"));
	}

	@Test
	public void datatypesGiveTypeCodesFacetsAndPositionalRelationships() throws Exception {
		BusObjDef order = def(generate("FileName=" + BI, "GenerateStaticDefs=false"), "SalesOrder");
		BusObjAttr number = order.getAttribute("Number");
		// By the codes listed in BusObjAttr's comment: 5 string, 1 boolean, 3 float, 2 integer and
		// 4 double.
		assertEquals(5, number.getType());
		// The facets travel twice: as text in appText, where pattern is empty, and as the numeric
		// maxLength.
		assertEquals("maxLength=8; pattern=", number.getAppText());
		assertEquals(8, number.getMaxLength());
		assertTrue(number.isKey() && number.isRequiredKey());
		assertEquals(1, order.getAttribute("Paid").getType());
		assertEquals(3, order.getAttribute("Rate").getType());
		assertEquals(2, order.getAttribute("Count").getType());
		assertEquals(5, order.getAttribute("Note").getType());
		// With no facets, appText stays null and maxLength keeps the int default 0.
		assertNull(order.getAttribute("Note").getAppText());
		assertEquals(0, order.getAttribute("Note").getMaxLength());
		// Total sits at position 3, which OrderType's DatatypeRelationships map to Money (decimal).
		assertEquals(4, order.getAttribute("Total").getType());
	}

	@Test
	public void multiplicityGivesCardinality() throws Exception {
		BusObjDef order = def(generate("FileName=" + BI, "GenerateStaticDefs=false"), "SalesOrder");
		// Line and Remark repeat ("n"), Address occurs once ("1"), and Payer is given no
		// cardinality at all (null).
		assertEquals("n", order.getAttribute("Line").getCardinality());
		assertEquals("n", order.getAttribute("Remark").getCardinality());
		assertNull(order.getAttribute("Payer").getCardinality());
		assertEquals("1", order.getAttribute("Address").getCardinality());
	}

	@Test
	public void aPrefixKeepsEveryReferenceResolvedOnBothKindsOfFile() throws Exception {
		// On a .bi file the prefix is joined with no separator, and the prefixed node name is what
		// generateDefs must be given.
		SSAODA agent = open("FileName=" + BI, "BOPrefix=Sales");
		TreeNode[] nodes = agent.getTreeNodes("");
		assertEquals("SalesSalesOrder", nodes[0].name);
		BusObjDef[] defs = agent.generateDefs(new String[]{nodes[0].name});
		assertNotNull(def(defs, "SalesSalesOrder"));
		assertEquals("SalesAddress", def(defs, "SalesSalesOrder").getAttribute("Address").getTypeName());
		// The prefix goes ahead of the whole composed name: SalesSalesOrder__Line and
		// SalesLineCollection, never SalesOrder__SalesLine.
		assertEquals("SalesSalesOrder__Line", def(defs, "SalesLineCollection").getAttribute("DataArea").getTypeName());
		assertReferencesResolve(defs);

		// On a .rep file the prefix is joined with an underscore, and child node names keep the
		// prefixed method name before ":Request".
		agent = open("FileName=" + REP, "BOPrefix=Sales");
		assertTrue(names(agent.getTreeNodes("")).contains("Sales_Invoice_Post"));
		assertEquals("[Sales_Invoice_Post:Request, Sales_Invoice_Post:Response]", names(agent.getTreeNodes("Sales_Invoice_Post")).toString());
		// Two methods are generated in one call, and each must come out as a message.
		defs = agent.generateDefs(new String[]{"Sales_Invoice_Post", "Sales_Payment_Receive"});
		assertEquals("type=message", def(defs, "Sales_Invoice_Post").getAppInfo());
		assertEquals("type=message", def(defs, "Sales_Payment_Receive").getAppInfo());
		assertReferencesResolve(defs);
	}

	@Test
	public void aRepositoryOnTheClasspathIsOpenedFromThere() throws Exception {
		// A bare name with no folder, expected to be found on the classpath rather than relative
		// to the working directory.
		assertTrue(names(open("FileName=sales.rep").getTreeNodes("")).contains("Invoice_Cancel"));
	}
}

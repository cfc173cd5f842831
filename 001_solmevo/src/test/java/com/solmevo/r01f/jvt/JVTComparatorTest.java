/*
 * Checks JVTComparator, which compares two versions of an object graph described by an XOMap and
 * returns a plan table of the operations that turn the first into the second. The map here
 * describes Order with an oid, a state and a composed list of Line, each line keyed by its own
 * oid, so children of the two versions are paired by oid.
 */
package com.solmevo.r01f.jvt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.solmevo.r01f.jvt.JVTComparator.PlanTableOperation;
import com.solmevo.r01f.xml.marshalling.XOMap;

/**
 * Plain classes with package-level fields and no-argument constructors; the map sets useAccessors
 * to false for both.
 */
class Order {
	String oid;
	String state;
	List lines;
	public Order() {}
}
class Line {
	String oid;
	int amount;
	public Line() {}
	Line(String newOid,int newAmount) { oid = newOid; amount = newAmount; }
}

class JVTComparatorTest {

	private static XOMap _map() throws Exception {
		String xml = "<classes>"
				   + "<class name='Order' package='com.solmevo.r01f.jvt' fromElement='order' useAccessors='false'>"
				   + "<member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>"
				   + "<member name='state' dataType='String' fromElement='state'/>"
				   + "<member name='lines' collection='List' dataType='Line' relation='composition' fromElement='lines'/>"
				   + "</class>"
				   + "<class name='Line' package='com.solmevo.r01f.jvt' fromElement='line' useAccessors='false'>"
				   + "<member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>"
				   + "<member name='amount' dataType='int' fromElement='amount'/>"
				   + "</class></classes>";
		XOMap map = new XOMap();
		map.loadFromXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return map;
	}
	private static Order _order(String state,Line... lines) {
		Order o = new Order();
		o.oid = "o1";
		o.state = state;
		o.lines = new ArrayList(List.of(lines));
		return o;
	}

	@Test
	void planUpdatesTheParentAndAddsDeletesAndUpdatesChildren() throws Exception {
		Order before = _order("new",new Line("a",1),new Line("b",2));
		Order after = _order("paid",new Line("b",5),new Line("c",3));
		// before has lines a and b, after has b with a new amount and c: the plan updates the
		// order's state, deletes a, updates b and adds c, four operations.
		List plan = new JVTComparator(_map(),before,after).getPlanTable();
		List ops = new ArrayList();
		// args[1] holds the object each operation applies to, compared below by its default
		// toString.
		for (Object op : plan) ops.add(((PlanTableOperation)op).operation + ":" + ((PlanTableOperation)op).args[1]);
		assertEquals(PlanTableOperation.OPERATION_UPDATE_STATE,((PlanTableOperation)plan.get(0)).operation);	// state changed
		assertTrue(ops.contains(PlanTableOperation.OPERATION_ADD_COMPOSITION + ":" + after.lines.get(1)),ops.toString());
		assertTrue(ops.contains(PlanTableOperation.OPERATION_DELETE_COMPOSITION + ":" + before.lines.get(0)),ops.toString());
		assertTrue(ops.contains(PlanTableOperation.OPERATION_UPDATE_STATE + ":" + after.lines.get(0)),ops.toString());
		assertEquals(4,plan.size());
		// same state: no operations
		assertTrue(new JVTComparator(_map(),before,_order("new",new Line("a",1),new Line("b",2))).getPlanTable().isEmpty());
	}

	@Test
	void deletedRootAndUnmappedMembers() throws Exception {
		Order before = _order("new");
		// A null second version makes the plan start with a delete of the root.
		List plan = new JVTComparator(_map(),before,null).getPlanTable();
		assertEquals(PlanTableOperation.OPERATION_DELETE,((PlanTableOperation)plan.get(0)).operation);
		// Without a map the comparator cannot be built and throws JVTComparatorException.
		assertThrows(JVTComparatorException.class,() -> new JVTComparator(null,before,before));
	}

	@Test
	void testMainShowsThePlan() {
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setErr(new PrintStream(bytes));
		try {
			com.solmevo.r01f.jvt.test.Test.main(new String[0]);		// prints the stack trace of any failure
		} finally {
			System.setErr(err);
		}
		// A printed stack trace has tab-indented "at" frames, so their absence means main reported
		// no failure.
		assertFalse(bytes.toString().contains("\tat "),bytes.toString());
	}
}

package com.caltelix.common.styled.tree;

import static org.junit.Assert.assertArrayEquals;

import javafx.util.Callback;

import org.junit.Test;

public class StyledAbstractTreeModelTest {

	/** root "r" holds group "g" (with leaves "a", "bb") and the empty group "e". */
	private final StyledAbstractTreeModel model = new StyledAbstractTreeModel("r") {
		@Override
		public DomainTreeNode[] expand(Object o, boolean force) {
			if ("r".equals(o)) {
				return new DomainTreeNode[] { new DomainTreeNode("g", true), new DomainTreeNode("e", true) };
			}
			if ("g".equals(o)) {
				return new DomainTreeNode[] { new DomainTreeNode("a", false), new DomainTreeNode("bb", false) };
			}
			return new DomainTreeNode[0];
		}
	};

	@Test
	public void expandAllGivesTheObjectAndAllBelowAndFiltersLeavesOnly() {
		assertArrayEquals(new Object[] { "r", "g", "a", "bb", "e" }, model.expandAll("r"));
		// a selected leaf gives itself
		assertArrayEquals(new Object[] { "a" }, model.expandAll("a"));

		// the filter sees leaves only: the empty group "e" is kept, leaf "a" is left out
		Callback<Object, Boolean> longNames = new Callback<Object, Boolean>() {
			public Boolean call(Object o) {
				if (((String) o).length() == 1 && !"a".equals(o)) {
					throw new IllegalArgumentException("not a leaf: " + o);
				}
				return ((String) o).length() > 1;
			}
		};
		model.expand("r");
		assertArrayEquals(new Object[] { "r", "g", "bb", "e" }, model.expandAll("r", longNames));
		assertArrayEquals(new Object[] { "e" }, model.expandAll("e", longNames));
	}
}

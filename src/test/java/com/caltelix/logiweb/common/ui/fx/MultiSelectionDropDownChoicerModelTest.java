/*
 * Exercises the multi-selection drop-down model and view on the FX thread. A Bean's list and flag
 * are bound through PropertyBeanAdapter, and check boxes are found by walking the view's node
 * tree. Each test copies what it saw into local lists or arrays so the asserts can run after the
 * FX work. The model gets its properties and items before initialize, and the bean changes only
 * after the view fires submit.
 */
package com.caltelix.logiweb.common.ui.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.shape.CircleBuilder;
import javafx.scene.layout.VBoxBuilder;
import javafx.scene.paint.Color;
import javafx.geometry.Pos;

import org.junit.Test;

import com.caltelix.utils.PropertyBeanAdapter;

public class MultiSelectionDropDownChoicerModelTest {

	/**
	 * Holds the bound values; the list starts empty and the flag false, so any later change comes
	 * from the model.
	 */
	public static class Bean {
		private List<String> selectedList = new ArrayList<String>();
		private boolean allSelected;

		public boolean isAllSelected() {
			return allSelected;
		}

		public void setAllSelected(boolean allSelected) {
			this.allSelected = allSelected;
		}
	}

	/**
	 * Runs r through FXRunnable with true as its second argument; callers read what r stored right
	 * after this returns, so they rely on r having finished.
	 */
	private static void inFx(final Runnable r) {
		new FXRunnable(MultiSelectionDropDownChoicerModelTest.class, true) {
			@Override
			public void doRun() {
				r.run();
			}
		};
	}

	/**
	 * Collects check boxes depth first in child order. CheckBox and ScrollPane are tested before
	 * Parent because both are Parents: a CheckBox ends the walk so its inner nodes are skipped,
	 * and a ScrollPane's content is reached through getContent rather than its children.
	 */
	private static void collect(Node node, List<CheckBox> boxes) {
		if (node instanceof CheckBox) {
			boxes.add((CheckBox) node);
		} else if (node instanceof ScrollPane) {
			collect(((ScrollPane) node).getContent(), boxes);
		} else if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				collect(child, boxes);
			}
		}
	}

	@Test
	public void selectsItemsAndAllOnSubmit() {
		final Bean bean = new Bean();
		// "b" is preselected, so the model's first selection must already hold it.
		bean.selectedList.add("b");
		final MultiSelectionDropDownChoicerModel<String> model = new MultiSelectionDropDownChoicerModel<String>("letters");
		final List<Object> seen = new ArrayList<Object>();
		inFx(() -> {
			model.setDropDownChoicer(new DropDownChoicer());
			model.setSelectAllProperty(new PropertyBeanAdapter<Bean, Boolean>(bean, "allSelected"));
			model.addCheckBoxItems(new PropertyBeanAdapter<Bean, List<String>>(bean, "selectedList"), m -> Arrays.asList("a", "b", "c"),
					null, null, true);
			model.initialize();
			seen.add(new ArrayList<String>(model.getSelection()));
			List<CheckBox> boxes = new ArrayList<CheckBox>();
			collect(model.getDropDownChoicerView(), boxes);
			// the "all" box comes first, then a, b, c
			seen.add(boxes.size());
			// Index 1 is "a"; after submit the bean holds a and b, in item order.
			boxes.get(1).setSelected(true);
			model.getDropDownChoicerView().fireSubmit();
			seen.add(new ArrayList<String>(bean.selectedList));
			// Checking the all box and submitting selects every item and sets allSelected on the
			// bean.
			boxes.get(0).setSelected(true);
			model.getDropDownChoicerView().fireSubmit();
		});
		assertEquals(Arrays.asList("b"), seen.get(0));
		assertEquals(4, seen.get(1));
		assertEquals(Arrays.asList("a", "b"), seen.get(2));
		assertEquals(Arrays.asList("a", "b", "c"), bean.selectedList);
		assertTrue(bean.isAllSelected());
	}

	@Test
	public void clearKeepsSelectedView() {
		final List<CheckBox> boxes = new ArrayList<CheckBox>();
		inFx(() -> {
			MultiSelectionDropDownChoicerView view = new MultiSelectionDropDownChoicerView("letters");
			// The item view built here is removed by clear; only the item added afterwards to the
			// selected view remains, so one box with text "b" is expected.
			view.createChoicerItemView(FXCollections.observableArrayList("a"), v -> new MultiSelectionDropDownChoicerItem<String>(null), "group");
			view.clear();
			view.addToSelectedView("b", v -> new MultiSelectionDropDownChoicerItem<String>(null));
			collect(view, boxes);
		});
		assertEquals(1, boxes.size());
		assertEquals("b", boxes.get(0).getText());
	}

	@Test
	public void topAndBottomWithoutSelectedView() {
		final List<CheckBox> boxes = new ArrayList<CheckBox>();
		inFx(() -> {
			MultiSelectionDropDownChoicerView view = new MultiSelectionDropDownChoicerView(null, null, false);
			// b is added at BOTTOM before a is added at TOP; the walk finding a first shows that
			// TOP is placed above BOTTOM whatever the order of the calls.
			view.createChoicerItemView("b", v -> new MultiSelectionDropDownChoicerItem<String>(null), MultiSelectionDropDownChoicerView.Position.BOTTOM);
			view.createChoicerItemView("a", v -> new MultiSelectionDropDownChoicerItem<String>(null), MultiSelectionDropDownChoicerView.Position.TOP);
			collect(view, boxes);
		});
		List<String> texts = new ArrayList<String>();
		for (CheckBox box : boxes) {
			texts.add(box.getText());
		}
		assertEquals(Arrays.asList("a", "b"), texts);
	}

	@Test
	public void refreshKeepsListHeight() {
		final MultiSelectionDropDownChoicerModel<String> model = new MultiSelectionDropDownChoicerModel<String>("letters");
		final double[] heights = new double[2];
		inFx(() -> {
			model.addCheckBoxItems(new PropertyBeanAdapter<Bean, List<String>>(new Bean(), "selectedList"), m -> Arrays.asList("a", "b", "c"),
					"letters", null, true);
			model.initialize();
			// The view's first child is the item list's ScrollPane; its preferred height before
			// and after refresh must match exactly.
			heights[0] = ((ScrollPane) model.getDropDownChoicerView().getChildren().get(0)).getPrefHeight();
			model.refresh();
			heights[1] = ((ScrollPane) model.getDropDownChoicerView().getChildren().get(0)).getPrefHeight();
		});
		assertEquals(heights[0], heights[1], 0);
	}

	@Test
	public void buildersMakeConfiguredNodes() {
		final Object[] built = new Object[2];
		inFx(() -> {
			// Built on the FX thread and kept in an array, so the nodes can be checked afterwards
			// on the test thread.
			built[0] = VBoxBuilder.create().alignment(Pos.CENTER_LEFT).spacing(5).prefWidth(120).build();
			built[1] = CircleBuilder.create().radius(5.0).fill(Color.WHITE).styleClass("voa").build();
		});
		VBox box = (VBox) built[0];
		assertEquals(Pos.CENTER_LEFT, box.getAlignment());
		assertEquals(5.0, box.getSpacing(), 0);
		assertEquals(120.0, box.getPrefWidth(), 0);
		Circle c = (Circle) built[1];
		assertEquals(5.0, c.getRadius(), 0);
		assertEquals(Color.WHITE, c.getFill());
		assertTrue(c.getStyleClass().contains("voa"));
	}
}

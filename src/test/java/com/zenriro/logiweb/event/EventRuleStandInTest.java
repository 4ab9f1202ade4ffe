package com.zenriro.logiweb.event;

import static org.junit.Assert.*;

import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JTextBox;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.event.EventRuleIn;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Event rules created, listed and triggered against the telematics server stand-in; their markup in the list cells. */
public class EventRuleStandInTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void ruleCreatedListedAndTriggered() throws Exception {
		ApiEvent events = api.getEventApi();
		EventRuleIn in = new EventRuleIn();
		in.setDenotation("Gebiet HH-LW 102");
		in.setEventId(12);
		in.setVehicleId(102);
		in.setMarkup(3);
		EventRuleOut rule = events.insertEventRule(in);
		assertEquals("Position", rule.getCategoryDenotation());
		assertEquals("Area left", rule.getEventDenotation());
		assertEquals("HH-LW 102", rule.getVehicleDenotation());

		// After refreshAction the list must hold as many rows as an unfiltered getEventRule call
		// returns, so it shows every stored rule, including the one just inserted.
		JEventRuleListControl list = new JEventRuleListControl(null, true);
		list.initialize();
		list.doCommand("refreshAction");
		assertEquals(events.getEventRule(null, new Page(), new Ordering()).length, list.getItemList().size());
		assertTrue(list.getItemList().contains(rule));

		// The count is taken before the trigger, so the check does not depend on how many messages
		// vehicle 102 already has.
		int before = api.getFleetApi().getMessage(new MessageFilterByVehicleId(102), new Page(), new Ordering()).length;
		events.triggerEventRule(rule.getKey());
		MessageOut[] messages = api.getFleetApi().getMessage(new MessageFilterByVehicleId(102), new Page(), new Ordering());
		// One trigger adds exactly one message.
		assertEquals(before + 1, messages.length);
		boolean found = false;
		// The message description joins the event denotation and the rule denotation with ": ",
		// and the message carries the rule's markup 3.
		for (MessageOut m : messages)
			found |= m.getDescription().equals("Area left: Gebiet HH-LW 102") && m.getEventMarkup() == 3;
		assertTrue(found);
	}

	@Test
	public void clearedFormTakesTheNextRulesName() throws Exception {
		EventRuleOut rule = api.getEventApi().getEventRule(null, new Page(), new Ordering())[0];
		JEventRuleDetailControl detail = new JEventRuleDetailControl();
		EventRuleIn other = new EventRuleIn();
		other.setDenotation("Zweite Regel mit langem Namen");
		other.setEventId(12);
		// The form is loaded with a second rule that has a longer denotation, then cleared, then
		// loaded with the first rule. getEventRule must then give the first rule's denotation,
		// which is checked by writing it back through updateEventRule.
		detail.setEventRule(api.getEventApi().insertEventRule(other), false);
		detail.setEventRule(null, false); // as after a delete
		detail.setEventRule(rule, false);
		assertEquals(rule.getDenotation(), api.getEventApi().updateEventRule(rule.getKey(), detail.getEventRule()).getDenotation());
	}

	@Test
	public void eventListHoldsTheChosenCategorysEventsOnly() throws Exception {
		JEventRuleDetailControl detail = new JEventRuleDetailControl();
		detail.createNewEventRule();
		List<Component> boxes = new java.util.ArrayList<Component>();
		// collect returns combo panes in component order; the first is the category and the second
		// the event.
		collect(detail, JComboBoxPane.class, boxes);
		JComboBoxPane<?> category = (JComboBoxPane<?>) boxes.get(0), event = (JComboBoxPane<?>) boxes.get(1);
		// Category index 1 is Driver and index 0 is Position, as the category list checked after
		// the reload shows.
		category.setSelectedIndex(1);
		assertEquals("[Driving time exceeded, Card removed]", event.getItems().toString());
		category.setSelectedIndex(0);
		assertEquals("[Area entered, Area left]", event.getItems().toString());
		// After the reload the event box must still hold the Position events that match the
		// selected category.
		detail.updateUI(); // reloads categories and events
		assertEquals("[Position, Driver]", category.getItems().toString());
		assertEquals("[Area entered, Area left]", event.getItems().toString());
		// Index 1 of the Position events is Area left, which the inserted rule must report.
		event.setSelectedIndex(1);
		List<Component> texts = new java.util.ArrayList<Component>();
		// The first text box found is filled so that the form can be inserted.
		collect(detail, JTextBox.class, texts);
		((JTextBox) texts.get(0)).setText("Mismatch test");
		EventRuleOut rule = api.getEventApi().insertEventRule(detail.getEventRule());
		assertEquals("Position", rule.getCategoryDenotation());
		assertEquals("Area left", rule.getEventDenotation());
	}

	@Test
	public void newRuleAfterAnEditStartsWithTheFirstEvent() throws Exception {
		EventRuleOut rule = api.getEventApi().getEventRule(null, new Page(), new Ordering())[0]; // Driver
		JEventRuleDetailControl detail = new JEventRuleDetailControl();
		// The same rule is loaded twice and then a new rule is created. The event box must restart
		// at the first Position event instead of keeping this rule's event.
		detail.setEventRule(rule, false);
		detail.setEventRule(rule, false); // as after save and refresh
		detail.createNewEventRule();
		List<Component> boxes = new java.util.ArrayList<Component>();
		collect(detail, JComboBoxPane.class, boxes);
		assertEquals("Area entered", String.valueOf(((JComboBoxPane<?>) boxes.get(1)).getSelectedItem()));
	}

	/**
	 * Depth-first search that adds matches in component order and does not descend into a matching
	 * component.
	 */
	private static void collect(Container parent, Class<?> type, List<Component> found) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(c);
			else if (c instanceof Container)
				collect((Container) c, type, found);
		}
	}

	@Test
	public void markupColoursTheCell() {
		// The value is held in a one-element array so the renderer reads the current value on each
		// call; the test sets it to 0 later.
		final int[] markup = { 0x800001A5 }; // blue on red, bold
		EventMarkupTableCellRenderer r = new EventMarkupTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void setValue(JTable table, Object value, int row, int column) {
				// Markup is enabled for any nonzero value.
				setMarkupEnabled(markup[0] != 0);
				setMarkup(markup[0]);
			}
		};
		JTable table = new JTable(1, 1);
		JLabel cell = (JLabel) r.getTableCellRendererComponent(table, "x", false, false, 0, 0);
		assertEquals(Color.red, cell.getBackground());
		assertEquals(Color.blue, cell.getForeground());
		assertTrue(cell.isOpaque());
		assertTrue(cell.getFont().isBold());
		// With markup 0 the same renderer must give a transparent, plain cell that still shows the
		// value.
		markup[0] = 0;
		cell = (JLabel) r.getTableCellRendererComponent(table, "x", false, false, 0, 0);
		assertFalse(cell.isOpaque());
		assertEquals(Font.PLAIN, cell.getFont().getStyle());
		assertEquals("x", cell.getText());
	}
}

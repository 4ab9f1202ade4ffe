/*
 * Shows a dialog whose list control offers a, b and c, selects rows 1 and 2 from a timer and runs
 * okAction. It checks that ChooseOpener returns what its applier made of that action. All of it
 * runs on the event thread inside invokeAndWait, and the timer is started before commandRequest,
 * so it fires while commandRequest is still waiting on the dialog.
 */
package com.zenriro.common.swingx;

import static org.junit.Assert.assertArrayEquals;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.Test;

/** Needs a display: run under xvfb-run -a. */
public class ChooseOpenerTest {

	@Test
	public void chooserHandsBackSelection() throws Exception {
		final Object[][] chosen = new Object[1][];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final VCLShSDialog dialog = new VCLShSDialog("chooserTest", Resource.get()) {
					private static final long serialVersionUID = 1L;

					protected JControl createControl() {
						JListControl c = new JListControl("chooserTest");
						final java.util.List<Object> items = c.getItemList();
						items.addAll(java.util.Arrays.asList("a", "b", "c"));
						// A one-column model over the same item list, so table row i shows item i.
						c.getTable().setModel(new javax.swing.table.AbstractTableModel() {
							private static final long serialVersionUID = 1L;

							public int getRowCount() {
								return items.size();
							}

							public int getColumnCount() {
								return 1;
							}

							public Object getValueAt(int row, int col) {
								return items.get(row);
							}
						});
						c.putAction(new ParameterControlAction("okAction", c));
						return c;
					}
				};
				ChooseOpener opener = new ChooseOpener(dialog);
				opener.setApplier(new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						// Returns the parameter of the ParameterControlAction that fired, which
						// the test expects to be the selected items.
						return ((ParameterControlAction) evt.getSource()).getParameter();
					}
				});
				Timer t = new Timer(500, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JListControl c = (JListControl) dialog.getControl();
						// Rows 1 to 2 inclusive are "b" and "c".
						c.getTable().setRowSelectionInterval(1, 2);
						c.doCommand("okAction");
					}
				});
				t.setRepeats(false);
				t.start();
				try {
					chosen[0] = (Object[]) opener.commandRequest(new ControlEvent(this));
				} catch (ControlVetoException exc) {
					// Rethrown unchecked because Runnable.run cannot throw the checked veto.
					throw new IllegalStateException(exc);
				}
			}
		});
		assertArrayEquals(new Object[] {"b", "c"}, chosen[0]);
	}
}

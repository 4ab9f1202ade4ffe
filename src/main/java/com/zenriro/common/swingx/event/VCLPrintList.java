package com.zenriro.common.swingx.event;

import com.zenriro.common.swing.print.TablePrinter;
import com.zenriro.common.swingx.JListControl;

/**
 * One shared listener that prints the table of a list control ("previewListAction" shows the
 * preview instead).
 */
public class VCLPrintList implements VetoableControlListener {
	private static final VCLPrintList instance = new VCLPrintList();

	private VCLPrintList() {
	}

	public static VCLPrintList getInstance() {
		return instance;
	}

	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		JListControl list = (JListControl) evt.getControlEventSource();
		if (ControlEvent.PREVIEW_LIST.equals(evt.getCommand())) {
			TablePrinter.previewTable(list.getTable());
		} else {
			TablePrinter.printTable(list.getTable());
		}
		return null;
	}
}

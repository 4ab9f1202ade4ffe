/*
 * A content pane that places a VOA list control and a chart control in its splits and keeps the
 * list so callers can get it back. It has no lazy setup to do.
 */
package com.zenriro.logiweb.analysis3;

import com.caltelix.common.styled.ContentPane;

public class MultipleRecordsDataControl extends ContentPane
{
	private static final long serialVersionUID = 1L;
	private final VOAListControl listControl;

	public MultipleRecordsDataControl(VOAListControl listControl, ManagementOverviewChartControl chartControl)
	{
		this.listControl = listControl;
		this.setSplits(null, listControl, chartControl, null);
	}

	public VOAListControl getListControl()
	{
		return listControl;
	}

	@Override
	protected void lazyInitialize()
	{
		//--- nothing to do ---
	}
}

package com.zenriro.common.swing;

import com.zenriro.common.util.RemainCaller;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class RefreshCountdown implements RemainCaller
{
	/**
	 * The eight frames refresh0 to refresh7 are loaded once for the class.
	 */
	private static final Icon[] icons = new Icon[8];
	static
	{
		for (int i = 0; i < 8; i++)
		{
			icons[i] = SwingBuilder.getIcon("refresh" + i, Resource.get());
		}
	}

	private final List<AbstractButton> refresherList = new ArrayList<AbstractButton>();

	/**
	 * Empty Constructor
	 */
	public RefreshCountdown()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param refresher
	 */
	public RefreshCountdown(AbstractButton refresher)
	{
		this.refresherList.add(refresher);
	}

	/**
	 * Add a Refresh Button to take part in Refresh Countdown, implementing the
	 * RemainCaller Interface.
	 * 
	 * @param refresher
	 */
	public void add(AbstractButton refresher)
	{
		this.refresherList.add(refresher);
	}

	/**
	 * reset all registered Buttons
	 */
	@Override
	public void reset()
	{
		for (AbstractButton b : refresherList)
		{
			b.setIcon(icons[0]);
		}
	}

	/**
	 * notify all registered Buttons of remaining time in countdown process
	 * 
	 * @param remain
	 * @param duration
	 */
	@Override
	public void notifyRemain(long remain, long duration)
	{
		final double stage = 1. / 8;
		double period = 0;
		// Fraction elapsed. Duration 8000 with remain 5000 gives 0.375, which is frame 3. A value
		// of 1.0 or more, below zero, or NaN (duration 0) matches no frame and leaves the icons
		// unchanged.
		final double currentPercent = (duration - remain) / (duration + 0.);
		for (int i = 0; i < 8; i++)
		{
			if (currentPercent >= period && currentPercent < period + stage)
			{
				for (AbstractButton b : refresherList)
				{
					b.setIcon(icons[i]);
				}
				break;
			}
			period += stage;
		}
	}
}

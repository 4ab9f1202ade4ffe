/*
 * Shows an undecorated modal dialog holding a label and either a plain or a circular progress bar.
 * The constructor builds the dialog, queues pack and centring on the event thread, then starts a
 * worker thread. The worker's run blocks in invokeAndWait while the modal dialog is visible and
 * disposes it afterwards. close hides the dialog from another thread. The done and opening flags,
 * guarded by the dialog's monitor, let close come before, during or after opening, and only the
 * first call does anything.
 */
package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.ProgressCircleUI;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Displays a modal loading dialog, opened in its own thread. <br>
 * Must be closed at the end via the close() method.
 */
public class LoadingDialog implements Runnable
{
	@SuppressWarnings("hiding")
	private static final Logger logger = Logger.getLogger(LoadingDialog.class);

	private final TDialog dialog;
	/**
	 * Volatile because it is assigned during construction and read by setMaximum, setValue and
	 * incrementValue on whichever thread reports progress.
	 */
	private volatile JProgressBar progressBar;
	private boolean opening = false;
	private boolean done = false;
	private boolean circleBar = false;
	private JLabel text;
	/**
	 * Translated "loadingData" text wrapped in HTML, with newlines turned into <br> and a trailing
	 * %s slot that setLoadingText fills.
	 */
	String htmlText;

	public LoadingDialog(Component parent, boolean _circleBar)
	{
		circleBar = _circleBar;
		dialog = Utilities.createTDialog(Utilities.getTopLevelComponent(Utilities.findFrame(parent)), "loadingData",
				true);
		dialog.setResizable(false);
		dialog.setUndecorated(true);

		// In circle mode the panel is made non-opaque, matching the non-opaque progress bar set in
		// initDialog.
		JPanel p = new StyledBackgroundPanel(null, BorderFactory.createLineBorder(StyledConstants.MAN_DIALOG_BORDER_COLOR));
		if (circleBar)
		{
			p.setOpaque(false);
		}
		Layouter l = new Layouter(p);
		l.setLabelAnchor(GridBagConstraints.NORTH);
		initDialog(l);

		dialog.getRootPane().setOpaque(false);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(p, BorderLayout.CENTER);

		try
		{
			// Pack and centring are queued to the event thread before the worker thread starts, so
			// they run ahead of that thread's invokeAndWait.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.pack();
					Utilities.center(dialog);
				}
			});
		}
		catch (Throwable e)
		{
		}

		new Thread(this).start();
	}

	public LoadingDialog(Component parent)
	{
		this(parent, false);
	}

	public void setMaximum(int value)
	{
		progressBar.setString(null);
		progressBar.setStringPainted(true);
		progressBar.setIndeterminate(false);
		progressBar.setMaximum(value);
	}

	public void setValue(int value)
	{
		progressBar.setValue(value);
	}

	public void incrementValue()
	{
		progressBar.setValue(progressBar.getValue() + 1);
	}

	protected void initDialog(Layouter l)
	{
		if (circleBar)
			l.setInsets(10, 50, 0, 50);
		else
			l.setInsets(30, 100, 50, 100);

		htmlText = "<html>" + Translator.get("loadingData").replace("\n", "<br>") + "<br>%s</html>";
		// "&nbsp;" fills the slot so the label reserves the second line before any setLoadingText
		// call.
		text = new JLabel(String.format(htmlText, "&nbsp;"));
		text.setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		l.add(text);
		l.newLine();

		if (circleBar)
		{
			l.setInsets(0, 10, 0, 10);
			progressBar = new JProgressBar()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void updateUI()
				{
					super.updateUI();
					setUI(new ProgressCircleUI());
					setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				}
			};
			progressBar.setOpaque(false);
		}
		else
		{
			l.setInsets(0, 50, 50, 50);
			progressBar = new JProgressBar();
		}
		// Starts indeterminate with a blank string. setMaximum later switches to a determinate bar
		// that shows its default percentage text.
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString(" ");
		l.add(progressBar);
	}

	public boolean close()
	{
		// Locks the same monitor as the block in run, so the opening and done checks here cannot
		// interleave with it.
		synchronized (dialog)
		{
			if (done)
			{
				return false;
			}
			
			// if opening, wait until the dialog is visible before hiding it
			if (opening)
			{
				// After opening is set, setVisible(true) may not have shown the dialog yet, and
				// hiding it earlier would leave that later call showing a dialog nobody closes. So
				// this polls every 500 ms.
				while (!dialog.isVisible())
				{
					try
					{
						Thread.sleep(500L);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
			
			dialog.setVisible(false);
			done = true;
			return true;
		}
	}

	@Override
	public void run()
	{
		logger.debug("opening loading dialog");
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (dialog)
					{
						// If close already ran, the dialog is never shown and run goes straight to
						// dispose.
						if (done)
							return;
						opening = true;
					}
					// For a modal dialog this call returns only after close hides it, which keeps
					// invokeAndWait and the worker thread waiting until then.
					dialog.setVisible(true);
				}
			});
		}
		catch (Throwable e)
		{
		}
		dialog.dispose();
		logger.debug("loading dialog closed.");
	}

	public void setLoadingText(String value)
	{
		// The value is inserted into HTML, so any markup in it is interpreted.
		text.setText(String.format(htmlText, value));
		dialog.validate();
	}
}

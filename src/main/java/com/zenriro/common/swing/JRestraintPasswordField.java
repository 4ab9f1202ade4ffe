/*
 * Password field whose document is a RestraintDocument created with the given length. setMaxLength
 * and getMaxLength reach that document through getDocument. If another document type has been
 * installed, the setter does nothing and the getter returns -1.
 */
package com.zenriro.common.swing;

import com.zenriro.common.swing.document.RestraintDocument;

import javax.swing.text.Document;

public class JRestraintPasswordField extends WPasswordField
{
	private static final long serialVersionUID = 1L;

	public JRestraintPasswordField(int max_length)
	{
		this(max_length, 0);
	}

	public JRestraintPasswordField(int max_length, int columns)
	{
		super(new RestraintDocument(max_length), null, columns);
	}

	public void setMaxLength(int max_length)
	{
		Document doc = getDocument();
		if (doc instanceof RestraintDocument)
		{
			((RestraintDocument) doc).setMaxLength(max_length);
		}
	}

	public int getMaxLength()
	{
		Document doc = getDocument();
		if (doc instanceof RestraintDocument)
		{
			return ((RestraintDocument) doc).getMaxLength();
		}
		return -1;
	}
}

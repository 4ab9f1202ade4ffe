package com.zenriro.common.swing;

import com.zenriro.common.util.Translator;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * TButton is a standard JButton that automatically translates its
 * text and tooltips.
 */
public class TButton extends JButton implements TranslatableButton
{
    private static final long serialVersionUID = 1L;

    private String key = null;
    private String altToolTipKey = null;
    /**
     * Read only when the label is next rebuilt; setTextEnabled alone does not refresh the current
     * text.
     */
    private boolean textEnabled = true;
    /**
     * Like the text flag, this takes effect on the next tooltip update, not when it is set.
     */
    private boolean tooltipMandatory = false;

    public TButton()
    {
        setKey(null);
    }

    public TButton(Action a)
    {
        super(a);
        // The Action carries its key under the "key" property; if that property is missing, the
        // key is null.
        setKey((String) (a.getValue("key")));
    }

    public TButton(Icon image)
    {
        super(image);
        setKey(null);
    }

    public TButton(String key)
    {
        // The cast selects the String constructor; setKey then supplies the real text.
        super((String)null);
        setKey(key);
    }

    public TButton(String key, Icon icon)
    {
        super(null, icon);
        setKey(key);
    }

    public TButton(String key, Icon icon, int textAlign)
    {
        super(null, icon);
        setKey(key);
        setHorizontalTextPosition(textAlign);
    }

    public TButton(String key, Icon icon, boolean iconWithToolTip)
    {
        super(null, icon);
        // The key moves to the tooltip and the main key becomes null. updateTranslations then
        // clears the text, while updateToolTipText keeps the translated tooltip key because
        // altToolTipKey is already set.
        if (iconWithToolTip)
        {
            setMargin(new Insets(0, 0, 0, 0));
            setTextEnabled(false);
            setToolTipKey(key);
            setKey(null);
        }
        else
            setKey(key);
    }

    public void setKey(String newKey)
    {
        key = newKey;
        updateTranslations();
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public void setTextEnabled(boolean enable)
    {
        textEnabled = enable;
    }

    @Override
    public boolean isTextEnabled()
    {
        return textEnabled;
    }

    @Override
    public void setToolTipMandatory(boolean b)
    {
        tooltipMandatory = b;
    }

    @Override
    public boolean isToolTipMandatory()
    {
        return tooltipMandatory;
    }

    @Override
    public void setToolTipKey(String key)
    {
        altToolTipKey = key;
        // With no tooltip key, falls back to the tooltip SwingBuilder derives from the main key.
        setToolTipText((altToolTipKey != null) ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(this.key, tooltipMandatory));
    }

    @Override
    public String getToolTipKey()
    {
        return altToolTipKey;
    }

    public void updateTranslations()
    {
        // A braced key shows its inner text unchanged, so "{OK}" displays "OK" and "{}" displays
        // an empty label. This branch leaves the mnemonic and tooltip as they were.
        if (key != null && key.length() > 1 && key.charAt(0) == '{' && key.charAt(key.length() - 1) == '}')
            setText(new String(key.substring(1, key.length() - 1)));
        else
        {
            // With the text flag off or a null key, the label is cleared, but the mnemonic and
            // tooltip are still refreshed.
            setText((textEnabled && key != null) ? Translator.get(key) : null);
            setMnemonic(SwingBuilder.getMnemonic(key));
            updateToolTipText();
        }
    }

    protected void updateToolTipText()
    {
        setToolTipText((altToolTipKey != null) ? Translator.get(altToolTipKey) : SwingBuilder.getToolTip(key, tooltipMandatory));
    }

    @Override
    public void updateUI()
    {
        // JButton's constructor also calls updateUI before this class's field initializers run, so
        // that first pass sees a null key. Each constructor here sets the key afterwards.
        updateTranslations();
        super.updateUI();
    }

    /*
     * can be used to process a key event in a button (additional), especially
     * helpful if the button has no text and is not focusable
     * - Ctrl+i will be replaced by Alt+i
     */
    public static KeyEvent processKeyEventAdditionalImpl(KeyEvent e)
    {
        // Matches only Ctrl with no other modifier plus key code 'I'. The replacement keeps the
        // source, id and time but carries ALT_MASK and the character 'i'.
        if (e.getModifiers() == InputEvent.CTRL_MASK && e.getKeyCode() == 'I')
        {
            return new KeyEvent((Component) e.getSource(), e.getID(), e.getWhen(), KeyEvent.ALT_MASK, e.getKeyCode(),
                                'i'); // alt+i
        }

        return e;
    }

    @Override
    protected void processKeyEvent(KeyEvent e)
    {
        // Every key event reaching the button passes through the rewrite before normal handling.
        super.processKeyEvent(processKeyEventAdditionalImpl(e));
    }
}

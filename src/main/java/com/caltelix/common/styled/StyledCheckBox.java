/*
 * A check box that is not opaque, uses gray regular text and has its own icons loaded from the
 * classpath for the unselected, selected, disabled, and disabled-and-selected states. Every
 * constructor calls init after the superclass constructor runs, so every instance gets these
 * settings.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.TCheckBox;

import javax.swing.Action;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class StyledCheckBox extends TCheckBox {

    private static final long serialVersionUID = 1L;

    public StyledCheckBox() {
        super();
        init();
    }

    public StyledCheckBox(Action a) {
        super(a);
        init();
    }

    public StyledCheckBox(String text, boolean selected) {
        super(text, selected);
        init();
    }

    public StyledCheckBox(String text) {
        super(text);
        init();
    }

    private void init() {

        // icons
        String path = "com/caltelix/logiweb/common/ui/images/xs/";
        // The class loader resolves the path from the classpath root, so the path has no leading
        // slash.
        ClassLoader cl = StyledCheckBox.class.getClassLoader();
        cl.getResource(path + "ankreuzfeld_aus.png");
        setIcon(new ImageIcon(cl.getResource(path + "ankreuzfeld_aus.png")));
        setSelectedIcon(new ImageIcon(cl.getResource(path + "ankreuzfeld_an.png")));
        setDisabledIcon(new ImageIcon(cl.getResource(path + "ankreuzfeld_aus-inaktiv.png")));
        setDisabledSelectedIcon(new ImageIcon(cl.getResource(path + "ankreuzfeld_an-inaktiv.png")));

        // other settings
        setOpaque(false);
        setForeground(StyledConstants.MAN_GRAY);
        setFont(StyledConstants.MAN_REGULAR_FONT);

    }
}

/*
 * Shows a combo box of country codes whose items come from one static list that all choosers
 * share. The list is filled once by getDefaultData, from the locate service of the Api object in
 * CommonContext or, failing that, from the chooser.country.defaults setting. Choosers built with
 * globalValues=true join a weak set, and insertDefaultElement pushes each new item into every one
 * of their models. In editable mode, CountryEditor turns typed text into items and starts
 * type-ahead through selectWithString and IncrementalKeySelectionManager, which try an exact code
 * match first and then a prefix of the label. updateUI renames items when the default language
 * changes and re-sorts the model.
 */
package com.zenriro.logiweb.locate;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.WTextField;
import com.zenriro.common.swing.document.RestraintDocument;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.CountryOut;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JCountryChooser extends JComboBox {

    private static final Logger logger = Logger.getLogger(JCountryChooser.class);

    /**
     * Guarded by LOCK. Each model holds its own Vector copy of this list, but the CountryItem
     * objects are shared, so renaming an item here changes its label in every chooser.
     */
    private static ArrayList<CountryItem> defaultItems = new ArrayList<CountryItem>();
    /**
     * Weak keys let registered choosers be garbage collected without any explicit removal from
     * this set.
     */
    private static Set<JCountryChooser> instances = Collections.newSetFromMap(new WeakHashMap<JCountryChooser, Boolean>());
    /**
     * Guards defaultItems, the walk over instances, and lastLanguage.
     */
    private static final Object LOCK = new Object() {};

    /**
     * Used by setDefaultCountry; the model also uses it to pick the initial selection.
     */
    private Locale defaultLocale;

    public JCountryChooser() {
        this(Locale.getDefault(), false, true);
    }

    public JCountryChooser(Locale defaultLocale) {
        this(defaultLocale, false, true);
    }

    public JCountryChooser(boolean editable) {
        this(Locale.getDefault(), editable, true);
    }

    public JCountryChooser(boolean editable, boolean globalValues) {
        this(Locale.getDefault(), editable, globalValues);
    }

    public JCountryChooser(Locale defaultLocale, final boolean editable) {
        this(defaultLocale, editable, true);
    }

    /**
     * The super call runs getDefaultData, which may load the countries on first use. The chooser
     * joins instances only after its model exists, so the model constructor has to insert a
     * missing default item itself.
     */
    public JCountryChooser(Locale pDefaultLocale, boolean editable,
                           boolean globalValues) {
        super(new CountryComboBoxModel(getDefaultData(), pDefaultLocale));

        this.defaultLocale = pDefaultLocale;

        if (globalValues) {
            instances.add(this);
        }

        // Column width comes from this fixed three-character prototype, not from the longest "code
        // - name" label in the list.
        setPrototypeDisplayValue("WAG");

        setEditor(new CountryEditor(this));
        setEditable(editable);

        // Typed keys build a search pattern until 1000 ms pass without a key; false makes the
        // search start at the current selection.
        setKeySelectionManager(new IncrementalKeySelectionManager(1000, false));

        setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                JLabel renderer = (JLabel) super
                        .getListCellRendererComponent(list, value, index,
                                isSelected, cellHasFocus);
                // A negative index means the closed combo's display area, which shows only the
                // code; list rows keep the "code - name" text from toString.
                if (index < 0 && value instanceof CountryItem) {
                    renderer.setText(((CountryItem) value).getCode());
                }
                return renderer;
            }
        });
    }

    /**
     * One listener covers selection changes, actions and, when the editor is a CountryEditor,
     * every edit of the typed text.
     */
    public void addDirtyListener(DirtyListener dl) {
        addItemListener(dl);
        addActionListener(dl);

        ComboBoxEditor editor = getEditor();
        if (editor instanceof JCountryChooser.CountryEditor) {
            ((JCountryChooser.CountryEditor) editor).addDirtyListener(dl);
        }
    }

    /**
     * In editable mode the editor's item, which may be new from typed text, is selected and added
     * to the shared list before it is returned. The caller gets the editor's object, not the
     * shared list's equal instance.
     */
    public CountryItem getCountryItem() {
        if (isEditable()) {
            CountryItem item = (CountryItem) getEditor().getItem();
            setCountryItem(item);
            return item;
        } else {
            return (CountryItem) getSelectedItem();
        }
    }

    public void setCountryItem(CountryItem item) {
        if (item == null) {
            setSelectedItem(null);
            return;
        }

        updateSelectedItem(item);
    }

    public String getCountry() {
        CountryItem item = getCountryItem();
        return item != null ? item.getCode() : "";
    }

    /**
     * Null or blank input clears the selection. Otherwise "de" becomes an item whose code, ISO
     * code and mapped code are all "DE". Because equals also matches on ISO code, an existing item
     * with ISO "DE" is reused in its place.
     */
    public void setCountry(String country) {
        CountryItem item = null;

        if (country != null && country.trim().length() > 0) {
            country = country.toUpperCase();
            item = new CountryItem(country);
            item.setISOCode(country);
            item.setMappedCode(country);
        }

        setCountryItem(item);
    }

    public void setDefaultCountry() {
        setCountryItem(CountryItem.getDefault(this.defaultLocale));
    }

    /**
     * Swaps the item for the equal instance from the shared list, adding it first if absent, so
     * the object selected is one the registered models hold.
     */
    protected CountryItem updateSelectedItem(CountryItem item) {
        if (item != null) {
            item = insertDefaultElement(item);
        }

        setSelectedItem(item);

        return item;
    }

    /**
     * Routes JComboBox.addElement into the shared list so the item reaches every registered
     * chooser. A non-item object becomes an item named by its toString.
     */
    public void addElement(Object obj) {
        if (obj instanceof CountryItem) {
            insertDefaultElement((CountryItem) obj);
        } else {
            insertDefaultElement(obj.toString());
        }
    }

    public static CountryItem insertDefaultElement(String code) {
        return insertDefaultElement(new CountryItem(code));
    }

    /**
     * An item equal to an existing one (same code or same ISO code) is dropped and the existing
     * instance is returned, so callers should use the return value.
     */
    public static CountryItem insertDefaultElement(CountryItem item) {
        synchronized (LOCK) {
            int pos = defaultItems.indexOf(item);

            if (pos >= 0) {
                CountryItem other = defaultItems.get(pos);
                if (logger.isDebugEnabled()) {
                    logger.debug("country item already exists: " + other);
                }
                return other;
            }

            // Looks up a name in the default language. For code "FR" under German this gives
            // "Frankreich" and sets mapped code "FR". If the JDK only returns the code, the item
            // stays nameless and unmapped, and updateUI will not rename it.
            if (item.getName() == null) {
                Locale locale = new Locale(Locale.getDefault().getLanguage(),
                        item.getCode());
                String name = locale.getDisplayCountry();

                if (!name.equalsIgnoreCase(item.getCode())) {
                    item.setMappedCode(item.getCode());
                    item.setName(name);
                }
            }

            defaultItems.add(item);

            if (logger.isInfoEnabled()) {
                logger.info("new country item appended: " + item);
            }

            // Each registered model skips items it already holds and re-sorts after adding one.
            Iterator<JCountryChooser> i = instances.iterator();
            while (i.hasNext()) {
                JCountryChooser chooser = i.next();
                chooser.insertElement(item);
            }

            return item;
        }
    }

    public CountryItem insertElement(CountryItem item) {
        return ((CountryComboBoxModel) getModel()).insertElement(item);
    }

    /**
     * Wraps a text field; currentItem is the last item shown, and dirty records user edits made
     * since then.
     */
    static class CountryEditor extends BasicComboBoxEditor {

        private CountryItem currentItem;
        private boolean dirty;
        /**
         * Raised while setItem writes text, so its own document events do not count as user edits.
         */
        private boolean disableChange = false;
        private JCountryChooser combobox;

        public CountryEditor(JCountryChooser pComboBox) {
            this.combobox = pComboBox;

            editor = new CountryTextField();

            // Only sets the flag; setItem and getItem are what clear it.
            addDirtyListener(new DirtyListener() {
                public void onChange() {
                    if (!disableChange && !dirty) {
                        dirty = true;
                    }
                }
            });

            editor.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    String text = editor.getText();

                    // Type-ahead runs only when the chooser is enabled, the text is non-empty and
                    // the key typed a letter or digit or was a paste or erase key. Up and down
                    // keys are left for list navigation, and Alt, Ctrl or Meta block it except for
                    // paste and erase. Releasing E after D calls selectWithString("DE", true,
                    // false).
                    if (combobox.isEnabled() && text.length() > 0
                            && (Character.isLetterOrDigit(e.getKeyChar())
                                    || isPasteEraseKey(e))
                            && !isNavigationKey(e.getKeyCode())
                            && (isPasteEraseKey(e) || isTypeAheadKey(e))) {

                        // After an erase the flag makes setSelectedItem skip the re-selection, so
                        // the shortened text the user left is not overwritten when the same item
                        // stays selected.
                        combobox.selectWithString(text, true, isEraseKey(e));
                    }
                }

                boolean isTypeAheadKey(KeyEvent e) {
                    return !e.isAltDown() && !e.isControlDown()
                            && !e.isMetaDown();
                }

                protected boolean isEraseKey(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    return keyCode == KeyEvent.VK_BACK_SPACE
                            || keyCode == KeyEvent.VK_DELETE
                            || e.isControlDown() && keyCode == KeyEvent.VK_X
                            || keyCode == KeyEvent.VK_CUT;
                }

                private boolean isPasteEraseKey(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    return isEraseKey(e)
                            || e.isControlDown() && keyCode == KeyEvent.VK_V
                            || keyCode == KeyEvent.VK_PASTE;
                }

                protected boolean isNavigationKey(int keyCode) {
                    return keyCode == KeyEvent.VK_UP
                            || keyCode == KeyEvent.VK_DOWN
                            || keyCode == KeyStroke.getKeyStroke(
                                    "KP_UP").getKeyCode()
                            || keyCode == KeyStroke.getKeyStroke(
                                    "KP_DOWN").getKeyCode();
                }
            });
        }

        /**
         * Highlights from start to the end of the text, so the completed part after the typed
         * prefix is replaced by the next keystroke; negative starts are ignored.
         */
        protected void select(int start) {
            if (start < 0) {
                return;
            }
            editor.select(start, editor.getText().length());
        }

        public void addDirtyListener(DirtyListener dl) {
            editor.getDocument().addDocumentListener(dl);
        }

        /**
         * Null clears only the text: currentItem stays, and since disableChange is not raised the
         * clearing can mark the editor dirty.
         */
        public void setItem(Object obj) {
            if (obj != null) {
                disableChange = true;
                editor.setText(((CountryItem) obj).getCode());
                currentItem = (CountryItem) obj;
                dirty = false;
                disableChange = false;
            } else {
                editor.setText("");
            }
        }

        /**
         * Without edits the last shown item is returned. With blank text, if
         * chooser.country.mandatory (default true) is false, the field is cleared and null is
         * returned; otherwise the last item's code is restored. Other text becomes a new nameless
         * item, so typing "CH" yields code "CH" with no ISO code.
         */
        public Object getItem() {
            if (dirty) {
                String text = editor.getText().trim();

                if (text.length() == 0) {
                    if (!Settings.getBoolean("chooser.country.mandatory", true)) {
                        editor.setText(null);
                        return null;
                    }

                    editor.setText(currentItem.getCode());
                    return currentItem;
                }

                currentItem = new CountryItem(text);
                dirty = false;
            }

            return currentItem;
        }

        /**
         * Input is upper-cased as it is inserted, so typed and pasted codes are stored in
         * capitals. The document is built with the chooser.country.length setting, default 3.
         */
        static class CountryTextField extends WTextField {

            public CountryTextField() {
                super(new RestraintDocument(
                        Settings.getInt("chooser.country.length", 3)) {
                    @Override
                    public void insertString(int offset, String text,
                                             AttributeSet attributes)
                            throws BadLocationException {
                        super.insertString(offset, text.toUpperCase(),
                                attributes);
                    }
                }, "", 2);

                setSelectWhenFocused(true);
            }

            /**
             * Skipping identical text avoids the remove and insert document events that would
             * otherwise reach dirty listeners. A null argument never equals the current text, so
             * it still clears the field.
             */
            public void setText(String s) {
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }

            /**
             * Left empty so the look and feel cannot put a border around the field inside the
             * combo.
             */
            public void setBorder(Border b) {
            }
        }
    }

    /**
     * Holds an upper-cased code, an optional display name with a lowercase sort alias, an ISO
     * code, and a mapped code that updateUI uses to rename the item. Equality is by code or ISO
     * code, and ordering is by sort alias.
     */
    public static class CountryItem implements Comparable<Object>, Serializable {

        private String code;
        private String name;
        private String nameForSort;
        private String isoCode;
        private String mappedCode;

        public CountryItem(CountryOut country) {
            this(country.getCode(), country.getDenotation(),
                    country.getISOCode());
        }

        /**
         * The name is in the locale's own language, and the ISO code is the locale's country; no
         * mapped code is set, so updateUI leaves the name as it is.
         */
        public CountryItem(String code, Locale locale) {
            this(code, locale.getDisplayCountry(locale), locale.getCountry());
        }

        public CountryItem(String code) {
            this(code, null, null);
        }

        /**
         * pCode must not be null and is upper-cased here, while setCode stores its argument
         * unchanged.
         */
        public CountryItem(String pCode, String pName, String pISOCode) {
            code = pCode.toUpperCase();
            setName(pName);
            isoCode = pISOCode;
        }

        public void setCode(String pCode) {
            this.code = pCode;
        }

        public String getCode() {
            return code;
        }

        protected void setMappedCode(String pMappedCode) {
            this.mappedCode = pMappedCode;
        }

        protected String getMappedCode() {
            return mappedCode;
        }

        /**
         * Blank names become null, which makes compareTo order the item by code.
         */
        public void setName(String pName) {
            if (pName != null && pName.trim().length() != 0) {
                this.name = pName;
                this.nameForSort = createSortAlias(pName);
            } else {
                this.name = null;
                this.nameForSort = null;
            }
        }

        /**
         * Lowercases each character and spells accented vowels and umlauts as plain letters. For
         * example, "Österreich" becomes "oesterreich", so it sorts among the o's instead of after
         * z.
         */
        private static String createSortAlias(String s) {
            StringBuffer sb = new StringBuffer();

            int length = s.length();
            for (int i = 0; i < length; i++) {
                // Keeping the low byte lets the cases below compare against Latin-1 code points.
                char ch = (char) (0xFF & Character.toLowerCase(s.charAt(i)));

                switch (ch) {
                    case 223: // sharp s
                        // take it as "ss"
                        sb.append("ss");
                        break;
                    case 224: // a with grave accent
                    case 225: // a with acute accent
                    case 226: // a with circumflex
                        sb.append('a');
                        break;
                    case 228: // a umlaut
                        sb.append("ae");
                        break;
                    case 232: // e with grave accent
                    case 233: // e with acute accent
                    case 234: // e with circumflex
                        sb.append('e');
                        break;
                    case 236: // i with grave accent
                    case 237: // i with acute accent
                    case 238: // i with circumflex
                        sb.append('i');
                        break;
                    case 242: // o with grave accent
                    case 243: // o with acute accent
                    case 244: // o with circumflex
                        sb.append('o');
                        break;
                    case 246: // o umlaut
                        sb.append("oe");
                        break;
                    case 249: // u with grave accent
                    case 250: // u with acute accent
                    case 251: // u with circumflex
                        sb.append('u');
                        break;
                    case 252: // u umlaut
                        sb.append("ue");
                        break;

                    default:
                        sb.append(ch);
                        break;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("country sort alias: " + sb.toString());
            }

            return sb.toString();
        }

        public String getName() {
            return name;
        }

        public void setISOCode(String pISOCode) {
            this.isoCode = pISOCode;
        }

        public String getISOCode() {
            return isoCode;
        }

        @Override
        public String toString() {
            // Gives "DE - Germany", or just "DE" without a name; list rows show this text, and
            // prefix search matches against it.
            return name != null ? code + " - " + name : code;
        }

        /**
         * Nameless items sort before named ones and among themselves by code. Named ones sort by
         * alias, ignoring case, and any non-item counts as greater.
         */
        public int compareTo(Object o) {
            if (!(o instanceof CountryItem)) {
                return -1;
            }

            CountryItem other = (CountryItem) o;

            if (this.nameForSort == null) {
                if (other.nameForSort == null) {
                    return this.code.compareToIgnoreCase(other.code);
                }
                return -1;
            }

            if (other.nameForSort == null) {
                return 1;
            }

            return this.nameForSort.compareToIgnoreCase(other.nameForSort);
        }

        /**
         * True on the same code, or when both ISO codes are non-null and equal; getIndexOf,
         * indexOf and setSelectedItem all rely on this.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CountryItem)) {
                return false;
            }

            CountryItem other = (CountryItem) o;
            return this.code.equals(other.code)
                    || this.isoCode != null
                    && this.isoCode.equals(other.getISOCode());
        }

        @Override
        public int hashCode() {
            return this.code.hashCode();
        }

        public static CountryItem getDefault() {
            return getDefault(Locale.getDefault());
        }

        /**
         * Code, ISO code and mapped code all come from the locale's country, and the name is in
         * the default display language.
         */
        public static CountryItem getDefault(Locale locale) {
            String country = locale.getCountry();

            CountryItem item = new CountryItem(country);
            item.setName(locale.getDisplayCountry());
            item.setISOCode(country);
            item.setMappedCode(country);

            return item;
        }

        protected String dump() {
            return "code: " + code + ", name: " + name + ", sort: "
                    + nameForSort + ", iso: " + isoCode + ", mapped: "
                    + mappedCode;
        }
    }

    /**
     * data is the same Vector handed to the superclass, so sort() reorders in place the list the
     * combo shows.
     */
    static class CountryComboBoxModel extends DefaultComboBoxModel<Object> {

        private final Vector data;

        public CountryComboBoxModel(CountryItem[] items) {
            this(items, Locale.getDefault());
        }

        public CountryComboBoxModel(CountryItem[] items, Locale defaultLocale) {
            this(createData(items), items, defaultLocale);
        }

        /**
         * Preselects the first item whose ISO code matches the locale's country. If none matches,
         * the locale's default item is added to the shared list and then explicitly to this model,
         * because the chooser under construction is not yet registered.
         */
        private CountryComboBoxModel(Vector v, CountryItem[] items,
                                     Locale defaultLocale) {
            super(v);

            data = v;

            // Select the default country element
            CountryItem defaultItem = null;
            String defaultCountry = defaultLocale.getCountry();

            for (int i = 0; defaultItem == null && i < items.length; i++) {
                if (defaultCountry.equals(items[i].getISOCode())) {
                    defaultItem = items[i];
                }
            }

            if (defaultItem == null) {
                defaultItem = JCountryChooser
                        .insertDefaultElement(CountryItem.getDefault(defaultLocale));
                insertElement(defaultItem);
            }

            setSelectedItem(defaultItem);
        }

        /**
         * getIndexOf finds equal items, so a match by code or ISO code returns the held instance;
         * a new item is appended and the whole vector re-sorted.
         */
        public CountryItem insertElement(CountryItem item) {
            int pos = getIndexOf(item);
            if (pos >= 0) {
                return (CountryItem) getElementAt(pos);
            }

            addElement(item);
            sort();

            if (logger.isDebugEnabled()) {
                logger.debug("new item \"" + item + "\" inserted: " + this);
            }

            return item;
        }

        protected static Vector<CountryItem> createData(CountryItem[] items) {
            Vector<CountryItem> v = new Vector<CountryItem>();

            v.ensureCapacity(items.length);

            final int c = items.length;
            for (int i = 0; i < c; i++) {
                v.add(items[i]);
            }

            return v;
        }

        @SuppressWarnings("unchecked")
        protected void sort() {
            Collections.sort(data);
        }
    }

    /**
     * Keeps the typed pattern and the time after which it resets. Searches wrap around from the
     * current selection, trying an exact code match before a label prefix.
     */
    static class IncrementalKeySelectionManager implements
            JComboBox.KeySelectionManager, Serializable {

        private long timeout;
        private final int maxDelay;
        private final boolean sortedModel;
        private String pattern;

        public IncrementalKeySelectionManager(int pMaxDelay, boolean pSortedModel) {
            this.maxDelay = pMaxDelay;
            this.sortedModel = pSortedModel;
        }

        /**
         * Typing D then E within maxDelay builds "DE": an item with code "DE" wins, otherwise the
         * first label starting "DE" after the current item. Exact search starts at the current
         * item and prefix search one past it, each wrapping to the start; -1 means no match.
         */
        public int selectionForKey(char key, ComboBoxModel model) {
            int currentSelection = -1;

            if (System.currentTimeMillis() > timeout) {
                pattern = "";
            }

            if (!sortedModel) {
                Object selectedItem = model.getSelectedItem();

                if (selectedItem != null) {
                    final int c = model.getSize();
                    for (int i = 0; i < c; ++i) {
                        if (selectedItem == model.getElementAt(i)) {
                            currentSelection = i;
                            break;
                        }
                    }
                }
            }

            pattern += Character.toUpperCase(key);
            timeout = System.currentTimeMillis() + maxDelay;

            final int c = model.getSize();
            for (int i = currentSelection; i < c; ++i) {
                if (matches(model.getElementAt(i), pattern)) {
                    return i;
                }
            }

            for (int i = 0; i < currentSelection; ++i) {
                if (matches(model.getElementAt(i), pattern)) {
                    return i;
                }
            }

            ++currentSelection;

            final int c1 = model.getSize();
            for (int i = currentSelection; i < c1; ++i) {
                if (startsWith(model.getElementAt(i), pattern)) {
                    return i;
                }
            }

            for (int i = 0; i < currentSelection; ++i) {
                if (startsWith(model.getElementAt(i), pattern)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Same two phases for a whole string, both starting at the current selection or at 0. Only
         * the prefix phase needs upper-casing, because matches ignores case.
         */
        public int selectionForString(String s, ComboBoxModel model) {
            int currentSelection = 0;

            if (!sortedModel) {
                Object selectedItem = model.getSelectedItem();

                if (selectedItem != null) {
                    final int c = model.getSize();
                    for (int i = 0; i < c; ++i) {
                        if (selectedItem == model.getElementAt(i)) {
                            currentSelection = i;
                            break;
                        }
                    }
                }
            }

            final int c = model.getSize();
            for (int i = currentSelection; i < c; ++i) {
                if (matches(model.getElementAt(i), s)) {
                    return i;
                }
            }

            for (int i = 0; i < currentSelection; ++i) {
                if (matches(model.getElementAt(i), s)) {
                    return i;
                }
            }

            s = s.toUpperCase();

            final int c1 = model.getSize();
            for (int i = currentSelection; i < c1; ++i) {
                if (startsWith(model.getElementAt(i), s)) {
                    return i;
                }
            }

            for (int i = 0; i < currentSelection; ++i) {
                if (startsWith(model.getElementAt(i), s)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Compares an item's code, or any other object's toString, ignoring case.
         */
        private boolean matches(Object elem, String s) {
            if (elem != null) {
                String v = null;
                if (elem instanceof CountryItem) {
                    v = ((CountryItem) elem).getCode();
                } else {
                    v = elem.toString();
                }

                if (v != null && v.equalsIgnoreCase(s)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Compares the upper-cased label, so callers must pass s already upper-cased.
         */
        private boolean startsWith(Object elem, String s) {
            if (elem != null && elem.toString() != null) {
                String v = elem.toString().toUpperCase();
                if (v.startsWith(s)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Fills the shared list only while it is empty. It loads from the Api under "API" and, if that
     * gives nothing, reads "code:ISO" or "code:country_language" entries from
     * chooser.country.defaults. "D:DE" gives code D with a name in the current language,
     * "CH:CH_fr" names CH in French, and entries without a colon are skipped. Every call sorts and
     * returns a new array.
     */
    public static CountryItem[] getDefaultData() {
        synchronized (LOCK) {
            if (defaultItems.size() == 0) {
                Api api = (Api) CommonContext.get("API");
                if (api != null) {
                    try {
                        // Records the language the loaded names belong to, so updateUI does not
                        // rename them again for that language.
                        lastLanguage = Locale.getDefault().getLanguage();

                        CountryOut[] countries = api.getLocateApi()
                                .getCountry();

                        for (int i = 0; i < countries.length; i++) {
                            defaultItems.add(new CountryItem(countries[i]));
                        }

                        if (logger.isDebugEnabled()) {
                            logger.debug(Integer.toString(defaultItems.size())
                                    + " country items created.");
                        }
                    } catch (ApiException e) {
                        if (logger.isEnabledFor(Level.WARN)) {
                            logger.warn("failed to load countries: " + e);
                        }
                    }
                }

                if (defaultItems.size() == 0) {
                    String[] defaults = Settings
                            .getArray("chooser.country.defaults");
                    String currentLang = Locale.getDefault().getLanguage();

                    for (int i = 0; i < defaults.length; i++) {
                        int pos = defaults[i].indexOf((int) ':');

                        if (pos >= 0) {
                            int pos2 = defaults[i].indexOf((int) '_', pos);

                            String code = new String(defaults[i].substring(0,
                                    pos));
                            CountryItem item = null;

                            if (pos2 < 0) {
                                String isoCode = new String(
                                        defaults[i].substring(pos + 1));
                                item = new CountryItem(code);
                                String name = new Locale(currentLang, isoCode)
                                        .getDisplayCountry();

                                if (!name.equalsIgnoreCase(isoCode)) {
                                    item.setName(name);
                                }

                                item.setISOCode(isoCode);
                                item.setMappedCode(isoCode);
                            } else {
                                String country = new String(
                                        defaults[i].substring(pos + 1, pos2));
                                String language = new String(
                                        defaults[i].substring(pos2 + 1));
                                item = new CountryItem(code, new Locale(
                                        language, country));
                            }

                            defaultItems.add(item);

                            if (logger.isDebugEnabled()) {
                                logger.debug("default country item created: "
                                        + item);
                            }
                        }
                    }

                    if (logger.isInfoEnabled()) {
                        logger.info(Integer.toString(defaultItems.size())
                                + " default country items created.");
                    }
                }
            }

            Collections.sort(defaultItems);

            CountryItem[] items = defaultItems
                    .toArray(new CountryItem[defaultItems.size()]);
            return items;
        }
    }

    /**
     * Refreshes from the Api: each equal item gets the server's name and ISO code, and new items
     * are appended to the shared list only. The choosers' models are not touched here.
     */
    public static void updateCountries() {
        synchronized (LOCK) {
            Api api = (Api) CommonContext.get("API");
            if (api != null) {
                try {
                    CountryOut[] countries = api.getLocateApi().getCountry();
                    CountryItem newItem, oldItem;

                    int updateCounter = 0, addCounter = 0;

                    for (int i = 0; i < countries.length; i++) {
                        newItem = new CountryItem(countries[i]);

                        int pos = defaultItems.indexOf(newItem);

                        if (pos >= 0) {
                            oldItem = defaultItems.get(pos);
                            updateCounter++;

                            oldItem.setName(newItem.getName());
                            oldItem.setISOCode(newItem.getISOCode());
                        } else {
                            defaultItems.add(newItem);
                            addCounter++;
                        }
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug(Integer.toString(updateCounter)
                                + " country items updated.");
                        if (addCounter > 0) {
                            logger.debug(Integer.toString(addCounter)
                                    + " country items added.");
                        }
                    }
                } catch (ApiException e) {
                    if (logger.isEnabledFor(Level.WARN)) {
                        logger.warn("failed to update countries: " + e);
                    }
                }
            }
        }
    }

    /**
     * The language the current item names were made for; getDefaultData and updateUI set it.
     */
    private static String lastLanguage = "";

    /**
     * Runs on look-and-feel updates. When the default language differs from lastLanguage, it
     * refreshes from the Api, then renames every mapped item through the JDK (with mapped "FR",
     * switching to English gives "France"). A name equal to the code becomes null. Only this
     * chooser's model is re-sorted.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        synchronized (LOCK) {
            String currentLang = Locale.getDefault().getLanguage();

            if (lastLanguage.equals(currentLang)) {
                return;
            }

            lastLanguage = currentLang;
            updateCountries();

            String name;

            Iterator<CountryItem> i = defaultItems.iterator();
            while (i.hasNext()) {
                CountryItem item = i.next();
                if (item.getMappedCode() == null) {
                    continue;
                }

                name = new Locale(currentLang, item.getMappedCode())
                        .getDisplayCountry();
                item.setName(name.equalsIgnoreCase(item.getMappedCode()) ? null
                        : name);
            }
        }

        ((CountryComboBoxModel) getModel()).sort();
    }

    /**
     * Commits the editor: typed text becomes an item, which is made canonical and selected, and
     * writing it back through setItem resets the editor's currentItem and dirty flag.
     */
    public void actionPerformed(ActionEvent e) {
        editor.setItem(updateSelectedItem((CountryItem) getEditor().getItem()));
        super.actionPerformed(e);
    }

    /**
     * Opens the popup for letters and digits so the match chosen by the key selection manager is
     * visible.
     */
    @Override
    public boolean selectWithKeyChar(char keyChar) {
        if (Character.isLetterOrDigit(keyChar)) {
            showPopup();
        }
        return super.selectWithKeyChar(keyChar);
    }

    /**
     * Returns false when another key selection manager is installed or nothing matches. On a
     * match, the typed length becomes the start of the highlighted completion.
     */
    protected boolean selectWithString(String s, boolean openPopup,
                                       boolean ereased) {
        if (openPopup) {
            showPopup();
        }

        if (getKeySelectionManager() instanceof JCountryChooser.IncrementalKeySelectionManager) {
            int index = ((IncrementalKeySelectionManager) getKeySelectionManager())
                    .selectionForString(s, getModel());
            if (index >= 0) {
                setSelectedIndex(index, s.length(), !ereased);
                return true;
            }
        }

        return false;
    }

    /**
     * -1 clears the selection; other indexes outside the model throw.
     */
    protected void setSelectedIndex(int index, int caretPos, boolean reselect) {
        if (index == -1) {
            setSelectedItem(null);
        } else if (index < -1 || index >= dataModel.getSize()) {
            throw new IllegalArgumentException("setSelectedIndex: " + index
                    + " out of bounds");
        } else {
            setSelectedItem(dataModel.getElementAt(index), caretPos, reselect);
        }
    }

    /**
     * Clearing first forces the editor to redraw even when an equal item is already selected,
     * because the setSelectedItem override ignores equal items. A caret position of 0 leaves the
     * text unselected.
     */
    protected void setSelectedItem(Object object, int caretPos, boolean reselect) {
        if (reselect) {
            if (object != null) {
                setSelectedItem(null);
            }
        }

        setSelectedItem(object);

        ComboBoxEditor editor = getEditor();
        if (caretPos > 0 && editor instanceof CountryEditor) {
            ((CountryEditor) editor).select(caretPos);
        }
    }

    /**
     * Selecting null when nothing is selected, or an item equal to the current one, does nothing:
     * the old instance stays, and no selection events come from this call.
     */
    @Override
    public void setSelectedItem(Object item) {
        Object oldItem = getSelectedItem();

        if (oldItem == null && item == null) {
            return;
        }

        if (item == null || !item.equals(oldItem)) {
            super.setSelectedItem(item);
        }
    }
}

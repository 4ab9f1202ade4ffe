package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.DefaultPropertied;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Propertied;

import java.awt.Component;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * mit Rudimentären Funktionen ausgestattete Basisklasse für einen Controller, der auf
 * VCLShControlFabric-Ereignisse reagiert, in der Lage ist, eine ControlBar zu erzeugen
 * und ein, von der Datenquelle als Parameter zu übergebendes Control eventuell vorzuinitialisieren
 * 
 */
public abstract class VCLShControl implements VetoableControlListener, Propertied, Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** {@value}, Lesequelle für den Kontext des Caller`s */
	public static final String CONTEXT =
		"CONTEXT"; 
	
	/** {@value}, Lesequelle für das ausgelösten Control */
	public static final String CONTROL =
		"CONTROL";
	
	/** {@value}, Lesequelle für das Parent`s des Caller`s */
	public static final String PARENT =
		"PARENT";

	/** {@value}, Lesequelle für das Window des Caller`s */
	public static final String WINDOW =
		"WINDOW";

	/** {@value}, Lesequelle für die Action des Caller`s */
	public static final String ACTION =
		"ACTION";

	/** {@value}, Lesequelle für einen optionalen Parameter, 
	 * der mit der Action mitgeliefert wird */
	public static final String PARAMETER =
		"PARAMETER";

	/** {@value}, Lesequelle für den Namen der Berechtigung für das zu erzeugende Control */
	public static final String PERMISSION =
		"PERMISSION";

	private String key;

	private ResourceBundle resource;

	private Component parent;

	/*
	 * Kontext, Verweis auf den Kontext der ausführenden Einheit.
	 * Kann auf alle Positionen verweisen, die im putValue mit {@value}-Konstanten in dieser Klasse
	 * referenziert werden.
	 * ( Tolerant ALLES, was ein Propertied ist )
	 */
	private Propertied context;
	
	/**
	 * Standard-Konstruktor
	 */
	public VCLShControl() {
		// Key and resource start as null, so bars from createBarComponent get null for both until
		// setKey and setResource are called.
		this(null, null);
	}

	/**
	 * @param _key Schlüssel zur ausgebenden Bibliothek ( Localizer ), Tolerant: NULL
	 * @param _resource der Resourcebundle, der zur Übersetzung der Bezeichnungen von Control`s verwendet werden darf, Tolerant: NULL
	 */
	public VCLShControl(String _key, ResourceBundle _resource) {
		setKey(_key);
		setResource(_resource);
		// Starts with an empty DefaultPropertied so initContext has a target unless a null context
		// is set later.
		this.context = new DefaultPropertied();
	}
	
	/**
	 * {@inheritDoc} [ Properties ] Lesen
	 */
	@Override
	public Object getValue(String key) {
		// Only CONTEXT and PARENT can be read here; the other key constants return null because
		// initContext writes them into the context, not into this object. A null key throws
		// NullPointerException.
		if( key.equals(CONTEXT) ) {
			return getContext();
		} else if( key.equals(PARENT) ) {
			return getParent();
		} else {
			return null;
		}
	}

	/**
	 * {@inheritDoc} [ Properties ] Schreiben
	 */
	@Override
	public void putValue(String key, Object value) {
		// Only CONTEXT and PARENT are stored and other keys are silently ignored. A value of the
		// wrong type throws ClassCastException.
		if( key.equals(CONTEXT) ) {
			this.setContext((Propertied)value);
		} else if ( key.equals(PARENT) ) {
			this.setParent( (Component)value );
		}
	}

	/**
	 * das Parent, welches im darstellenden Teil der abgeleitete Klasse verwendet wird
	 * 
	 * @param _parent das Parent
	 */
	public void setParent(Component _parent) {
		this.parent = _parent;
	}
	
	/**
	 * @return das Parent
	 */
	public Component getParent() {
		return this.parent;
	}
	
	/**
	 * @return der Name der Library, wo nach den Zeichenfolgen gefahndet wird
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param _key der Name der Library, wo nach den Zeichenfolgen gefahndet wird
	 */
	public void setKey(String _key) {
		this.key = _key;
	}

	/**
	 * @return der Resourcebundle, der zur Übersetzung der Bezeichnungen von Control`s verwendet werden darf
	 */
	public ResourceBundle getResource() {
		return resource;
	}
	
	/**
	 * @param _resource der Resourcebundle zur Übersetzung der Bezeichnungen
	 */
	public void setResource(ResourceBundle _resource) {
		this.resource = _resource;
	}

	/* -------------------------------------------------------------- */
	/*
	 * CONTROL / Darstellungsmittel für den Benutzer */
	/* -------------------------------------------------------------- */

	/**
	 * @return das Control, welches zu allererst benötigt wird
	 */
	protected abstract JControl createControl();
	
	/**
	 * @return eine neue Bar-Komponente mit Schlüssel und Resourcebundle dieses Controllers
	 */
	protected JBarComponent createBarComponent() {
		// Reads the current key and resource, so later setKey or setResource calls affect every
		// bar created afterwards.
		return new JBarComponent(key, resource);
	}
	
	/**
	 * initialisiert ein Control; in dieser Klasse ohne Wirkung,
	 * abgeleitete Klassen können es überschreiben
	 * 
	 * @param control
	 * @param evt
	 */
	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {
	}

	/* -------------------------------------------------------------- */
	/*
	 * KONTEXT */
	/* -------------------------------------------------------------- */

	/**
	 * @param _context der Kontext für Darstellungsfokus
	 */
	public void setContext(Propertied _context) {
		this.context = _context;
	}
	
	/**
	 * @return der Kontext für Darstellungsfokus
	 */
	public Propertied getContext() {
		return this.context;
	}
	
	/**
	 * initialisiert einen Context zur Kommunikation, der vom Caller übergeben wird
	 * und beetzt ihn mit bestimmten Anfangsparametern, wenn diese verfügbar sind
	 * ( Parent ) und erst dann vom Caller bedient werden
	 * 
	 * @param evt ( Tolerant NULL )
	 */
	public void initContext(final ControlEvent evt) {

		// A null context, set through setContext or putValue(CONTEXT, null), makes the whole
		// method do nothing.
		if( getContext() == null ) {
			return;
		}		
		
		/*
		 * wenn uns ein Parent bekannt ist, wird das zur weiteren Kommunikation verwendet
		 */
		if( getParent() != null ) {
			// The parent is written before the event check, so it reaches the context even when
			// evt is null.
			getContext().putValue(PARENT, getParent());
		}

		if( evt == null ) {
			return;
		}
		
		/*
		 * wenn Caller ein Control war, wird dieses Control jetzt beim zugreifenden
		 * zur Auswertung bereitgestellt
		 */
		if( evt.getControlEventSource() instanceof JControl ) {
			// CONTROL comes from getControlEventSource, while ACTION and PARAMETER come from
			// getSource; the two sources may differ.
			getContext().putValue(CONTROL, evt.getControlEventSource());
		}
		
		/*
		 * wenn die Quelle eine Action war oder einen Parameter verwaltet, wird das als Verweis bereitgestellt
		 */
		final Object source = evt.getSource();
		
		// The checks are not exclusive: a source that is both an Action and Parametrizable fills
		// both entries. Absent entries are left as they were, not cleared.
		if( source instanceof Action ) {
			getContext().putValue(ACTION, source);
		}
		
		if( source instanceof Parametrizable ) {
			getContext().putValue(PARAMETER, ((Parametrizable)source).getParameter());
		}
	}

}

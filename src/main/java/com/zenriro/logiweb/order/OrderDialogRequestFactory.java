package com.zenriro.logiweb.order;

import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.order.OrderDialogRequest.OrderDialogRequestType;

/**
 * Diese Factory erzeugt OrderDialog-spezifischen Bookingrequests
 */
public class OrderDialogRequestFactory {

	/**
	 * Erzeugt einen Request fuer den Auftragserfassungsdialog
	 * @param param die Tour (MiniTourOut bzw. einelementiges MiniTourOut[]) oder null
	 * @return der vollstaendige request für den auftragserfassungsdialog
	 */
	protected static OrderDialogRequest createCreateOrderDialogRequest(Object param) {
		// A null or unrecognised param yields a null tour, but a create request is still returned,
		// unlike the other modes, which return null without an order.
		MiniTourOut tour = getTourParameter(param);
		return new OrderDialogRequest(OrderDialogRequestType.CREATE_ORDER, null, tour);
	}



	/**
	 * Erzeugt einen Request fuer den Auftragsdialog im Modus EDIT_ORDER
	 * @param param der auftrag, der editiert werden soll
	 * @return der vollstaendige request für den auftragsdialog oder null
	 */
	protected static OrderDialogRequest createEditOrderDialogRequest(Object param) {
		// Null unless param is an OrderOut or a one-element OrderOut[]; in that case the method
		// returns null instead of a request.
		OrderOut orderOut = getOrderParameter(param);
		if(orderOut != null) {
			return new OrderDialogRequest(OrderDialogRequestType.EDIT_ORDER, orderOut);
		}

		return null;
	}



	/**
	 * Wenn ein uebergebenes Objekt ein OrderOut bzw. ein einelementiges OrderOut[] ist, wird es zurückgegeben, 
	 * sonst null.
	 * @param order ein uebergebenes Objekt
	 * @return das angeforderte OrderOut oder null
	 */
	private static OrderOut getOrderParameter(Object order) {
		// Only a single OrderOut or an array of exactly one is accepted. Empty or longer arrays,
		// e.g. an OrderOut[2], give null rather than their first element.
		if(order != null && order instanceof OrderOut) {
			return (OrderOut) order;
		}else{
			if(order != null && order instanceof OrderOut[] && ((OrderOut[]) order).length == 1) {
				return ((OrderOut[]) order)[0];
			}else{
				return null;
			}
		}
	}



	/**
	 * Wenn ein uebergebenes Objekt ein MiniTourOut bzw. ein einelementiges MiniTourOut[] ist, wird es zurückgegeben, 
	 * sonst null.
	 * @param tour ein uebergebenes Objekt
	 * @return das angeforderte MiniTourOut oder null
	 */
	private static MiniTourOut getTourParameter(Object tour) {
		// Same rule as getOrderParameter: a MiniTourOut or a one-element MiniTourOut[], otherwise
		// null.
		if(tour != null && tour instanceof MiniTourOut) {
			return (MiniTourOut) tour;
		}else{
			if(tour != null && tour instanceof MiniTourOut[] && ((MiniTourOut[]) tour).length == 1) {
				return ((MiniTourOut[]) tour)[0];
			}else{
				return null;
			}
		}
	}



	/**
	 * Erzeugt einen Request fuer den Auftragsdialog im Modus COPY_ORDER
	 * @param param der auftrag, der kopiert werden soll.
	 * 
	 * @return der vollstaendige request für den auftragsdialog oder null
	 */
	protected static OrderDialogRequest createCopyOrderDialogRequest(Object param) {
		OrderOut orderOut = getOrderParameter(param);
		if(orderOut != null) {
			return new OrderDialogRequest(OrderDialogRequestType.COPY_ORDER, orderOut);
		}
		
		return null;
	}



	/**
	 * Erzeugt einen Request fuer den Auftragsdialog im Modus CREATE_FOLLWUP_ORDER.
	 * Nur fuer Auftraege vom Typ "3" oder "4" mit mindestens einer Adresse.
	 * @param param der auftrag, zu dem ein Folgeauftrag erzeugt werden soll.
	 * 
	 * @return der vollstaendige request für den auftragsdialog oder null
	 */
	protected static OrderDialogRequest createFollowupCopyOrderDialogRequest(Object param) {
		OrderOut orderOut = getOrderParameter(param);
		if(orderOut != null) {
			// Order types are compared as strings, with the literal first, so a null order type
			// simply fails the check.
			if( "3".equals(orderOut.getOrderType())
				|| "4".equals(orderOut.getOrderType()))
			{
				// Check das Auftrag mindestens eine Adresse hat
				if(orderOut.getAddress() != null && orderOut.getAddress().length > 0) {
					return new OrderDialogRequest(OrderDialogRequestType.CREATE_FOLLWUP_ORDER, orderOut);
				}
			}
		}
		
		// Reached when there is no order, the type is not "3" or "4", or the address array is null
		// or empty.
		return null;
	}



	/**
	 * Erzeugt einen Request fuer den Auftragsdialog im Modus SHOW_ORDER
	 * @param param der auftrag, der angezeigt werden soll.
	 * 
	 * @return der vollstaendige request für den auftragsdialog oder null
	 */
	protected static OrderDialogRequest createShowOrderDialogRequest(Object param) {
		OrderOut orderOut = getOrderParameter(param);
		if(orderOut != null) {
			return new OrderDialogRequest(OrderDialogRequestType.SHOW_ORDER, orderOut);
		}
		
		return null;
	}

	
	
	/**
	 * Erzeugt einen Request fuer den Auftragsdialog im Modus SHOW_ORDER_HISTORY
	 * @param param der auftrag, fuer den die Historie angezeigt werden soll.
	 * 
	 * @return der vollstaendige request für den auftragsdialog oder null
	 */
	protected static OrderDialogRequest createShowOrderHistoryDialogRequest(Object param) {
		OrderOut orderOut = getOrderParameter(param);
		if(orderOut != null) {
			return new OrderDialogRequest(OrderDialogRequestType.SHOW_ORDER_HISTORY, orderOut);
		}
		
		return null;
	}



	//
	// Dies ist der Navigationteil für das Type-Casting aus den Requests.
	// Stellt sicher, dass Requests korrekt erkannt werden.
	//
	/**
	 * Type-Checker fuer einen Erzeugungsrequest eines Auftragsdialoges
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Erzeugungsrequest?
	 */
	public static boolean isCreateOrderDialogRequest(Object request) {
		// Returns false for null and for any object that is not an OrderDialogRequest. Only the
		// request type is checked, not whether the request carries an order or tour.
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.CREATE_ORDER);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen Bearbeitungsrequest eines Auftragsdialoges
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Bearbeitungsrequest?
	 */
	public static boolean isEditOrderDialogRequest(Object request) {
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.EDIT_ORDER);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen Kopierrequest eines Auftragsdialoges
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Kopierrequest?
	 */
	public static boolean isCopyOrderDialogRequest(Object request) {
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.COPY_ORDER);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen Followup-Erzeugungsrequest eines Auftragsdialoges
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Followup-Erzeugungsrequest?
	 */
	public static boolean isFollowupCopyOrderDialogRequest(Object request) {
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.CREATE_FOLLWUP_ORDER);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen Anzeigerequest eines Auftragsdialoges
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Anzeigerequest
	 */
	public static boolean isShowOrderDialogRequest(Object request) {
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.SHOW_ORDER);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen Anzeigerequest eines Auftragsdialoges im Order-History-Modus
	 * @param request das ungetypte request-Objekt
	 * @return ein gültiger Anzeigerequest fuer die Auftragshistorie
	 */
	public static boolean isShowOrderHistoryDialogRequest(Object request) {
		if(request != null && request instanceof OrderDialogRequest) {
			return isOrderDialogRequestOfType((OrderDialogRequest) request, OrderDialogRequestType.SHOW_ORDER_HISTORY);
		}
		
		return false;
	}



	/**
	 * Type-Checker fuer einen gueltigen Auftragsdialog-Requesttyp
	 * @param request ein bereits getyptes request-Objekt
	 * @param type der requesttyp
	 * @return ein gültiger Auftragsdialogrequest vom gewünschten typ
	 */
	private static boolean isOrderDialogRequestOfType(OrderDialogRequest request, OrderDialogRequestType type) {
		// Null can only arrive here when passed directly, since the public checkers cast only
		// after an instanceof test.
		if(request != null) {
			// Identity comparison is sufficient because enum constants are singletons.
			return request.getRequestType() == type;
		}
		
		return false;
	}
}

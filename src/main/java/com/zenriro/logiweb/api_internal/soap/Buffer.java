package com.zenriro.logiweb.api_internal.soap;

/**
 * A plain forward reader over the text of a SOAP message, with the HTTP status it came with. The
 * readers of Result, GenericParameter and the properties walk it tag by tag.
 */
public class Buffer {

	public static class QName {
		public String nameSpace;
		public String localName;
		public boolean isEndTag;
	}

	private final String text;
	private int pos;
	private int storedPos;
	private final boolean httpStatusOk;
	private final String additionalErrorInfo;

	public Buffer(String text) {
		this(text, true, null);
	}

	public Buffer(String text, boolean httpStatusOk, String additionalErrorInfo) {
		this.text = text;
		this.httpStatusOk = httpStatusOk;
		this.additionalErrorInfo = additionalErrorInfo;
	}

	public boolean endReached() {
		return pos >= text.length();
	}

	public void skipWhiteSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	/**
	 * Reads "&lt;name" or "&lt;/name" (leading white space skipped) and stops behind the name, before
	 * the attributes.
	 */
	public QName readElementName() {
		skipWhiteSpace();
		if (endReached() || text.charAt(pos) != '<') {
			throw new RuntimeException("error parsing xml document: element expected at position " + pos);
		}
		pos++;
		boolean endTag = false;
		if (pos < text.length() && text.charAt(pos) == '/') {
			endTag = true;
			pos++;
		}
		QName name = readElementNameWithoutLT();
		name.isEndTag = endTag;
		return name;
	}

	/**
	 * Reads a prefixed name up to white space, '&gt;' or '/'. A closing quote right behind it is read
	 * as part of the name.
	 */
	public QName readElementNameWithoutLT() {
		int start = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isWhitespace(c) || c == '>' || c == '/') {
				break;
			}
			pos++;
		}
		String raw = text.substring(start, pos);
		QName name = new QName();
		int colon = raw.indexOf(':');
		name.nameSpace = (colon >= 0) ? raw.substring(0, colon) : null;
		name.localName = raw.substring(colon + 1);
		return name;
	}

	/**
	 * Moves behind the '&gt;' that ends the current tag; true if the tag closes itself ("/&gt;").
	 */
	public boolean skipToEndOfTag() {
		int end = findEndOfTag();
		if (end < 0) {
			throw new RuntimeException("error parsing xml document: unterminated tag");
		}
		pos = end + 1;
		return text.charAt(end - 1) == '/';
	}

	/** The text up to the next '&lt;', still encoded. */
	public String readContent() {
		int end = text.indexOf('<', pos);
		if (end < 0) {
			end = text.length();
		}
		String content = text.substring(pos, end);
		pos = end;
		return content;
	}

	public void skipAfter(String s) {
		int found = text.indexOf(s, pos);
		if (found < 0) {
			throw new RuntimeException("error parsing xml document: \"" + s + "\" not found");
		}
		pos = found + s.length();
	}

	public void storePos() {
		storedPos = pos;
	}

	public void resetPos() {
		pos = storedPos;
	}

	/**
	 * The length declared by the arrayType attribute of the current tag ("xsd:int[3]" gives 3, "[]"
	 * gives 0). The position does not change.
	 */
	public int getArraySize() {
		int end = findEndOfTag();
		int attr = text.indexOf("arrayType=\"", pos);
		if (end < 0 || attr < 0 || attr > end) {
			throw new IllegalArgumentException("error parsing xml document: arrayType required");
		}
		int open = text.indexOf('[', attr);
		int close = text.indexOf(']', attr);
		if (open < 0 || close < open || close > end) {
			throw new IllegalArgumentException("error parsing xml document: invalid arrayType declaration");
		}
		String size = text.substring(open + 1, close).trim();
		return (size.length() == 0) ? 0 : Integer.parseInt(size);
	}

	public boolean isHTTPStatusOk() {
		return httpStatusOk;
	}

	public String getAdditionalErrorInfo() {
		return additionalErrorInfo;
	}

	/** The whole text, whatever has been read. */
	@Override
	public String toString() {
		return text;
	}

	/** Index of the '&gt;' ending the tag at the position, skipping quoted attribute values. */
	private int findEndOfTag() {
		char quote = 0;
		for (int i = pos; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				return i;
			}
		}
		return -1;
	}

	public static String encodeXML(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reverses encodeXML; also reads numeric character references. */
	public static String decodeXML(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int semi = (c == '&') ? s.indexOf(';', i) : -1;
			if (semi < 0) {
				sb.append(c);
				continue;
			}
			String entity = s.substring(i + 1, semi);
			if (entity.equals("amp")) sb.append('&');
			else if (entity.equals("lt")) sb.append('<');
			else if (entity.equals("gt")) sb.append('>');
			else if (entity.equals("quot")) sb.append('"');
			else if (entity.equals("apos")) sb.append('\'');
			else if (entity.startsWith("#x")) sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
			else if (entity.startsWith("#")) sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
			else {
				sb.append(c);
				continue;
			}
			i = semi;
		}
		return sb.toString();
	}
}

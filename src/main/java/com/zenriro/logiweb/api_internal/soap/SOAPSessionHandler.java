/*
 * Client side of the API's SOAP calls: it builds Methods, sends each one as an HTTP POST and turns
 * the reply into a Result. getMethod hands out SOAPMethod objects that share this handler's URL,
 * settings and cookie map; invoke writes the envelope, post sends it with the stored cookies and
 * records new ones, and Result.fromXML reads the answer with the settings. logout does nothing
 * until a login has succeeded, and it drops the cookies so the next login starts a fresh server
 * session. Every read and write of the cookie map holds that map's lock.
 */
package com.zenriro.logiweb.api_internal.soap;

import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.Result;
import com.zenriro.logiweb.api_internal.main.SessionHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The SOAP transport: each call is one HTTP POST of a SOAP 1.1 envelope to the server URL; the
 * server's session is kept by its cookies (JSESSIONID). See tools/WIRE.md for the form.
 */
public class SOAPSessionHandler implements SessionHandler, MethodFactory {

	static final String SERVICE_PREFIX = "com.gt.logistic:";

	/**
	 * Binds xsi and xsd to the 1999 schema namespaces and declares SOAP-ENC, so prefixed types
	 * written into the body resolve inside the envelope.
	 */
	static final String ENVELOPE_START = "<?xml version='1.0' encoding='UTF-8'?>\n"
			+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\""
			+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">\n<SOAP-ENV:Body>\n";

	static final String ENVELOPE_END = "</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n";

	private final URL url;
	private final String version;
	private final Hashtable settings = new Hashtable();
	/**
	 * Cookie name to value, in order of first arrival; a later Set-Cookie with the same name
	 * replaces the value in place.
	 */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();
	private String clientInfo;
	/**
	 * Set only after a login call returns without error, cleared again by logout.
	 */
	private boolean loggedIn;

	public SOAPSessionHandler(URL url, String version) {
		this.url = url;
		this.version = version;
	}

	public Method getMethod(String service, String operation) {
		return new SOAPMethod(service, operation);
	}

	public void addSettings(Hashtable newSettings) {
		settings.putAll(newSettings);
	}

	/** Sends the user name, the password and the client's version token. */
	public void login(String userName, String password) throws CallException {
		Method m = getMethod("Api", "login");
		m.setStringProperty(0, "userName", userName);
		m.setStringProperty(1, "password", password);
		// The version given to the constructor goes along as the third login parameter, named
		// token.
		m.setStringProperty(2, "token", version);
		m.invoke();
		// Reached only when invoke did not throw, so a failed login leaves the handler logged out.
		loggedIn = true;
	}

	/** A handler whose login failed has no server session to end. */
	public void logout() throws CallException {
		if (!loggedIn) {
			return;
		}
		try {
			getMethod("Api", "logout").invoke();
		} finally {
			// Runs even when the logout call fails, so the local state never keeps the old session
			// id.
			loggedIn = false;
			synchronized (cookies) {
				cookies.clear();
			}
		}
	}

	public void setLanguage(String language) {
		Method m = getMethod("Api", "setLanguage");
		m.setStringProperty(0, "language", language);
		try {
			m.invoke();
		} catch (CallException e) {
			// The SessionHandler signature declares no checked exception here, so the failure is
			// rethrown unchecked with the same message and cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void changePassword(String oldPassword, String newPassword) throws CallException {
		Method m = getMethod("Api", "changePasswd");
		m.setStringProperty(0, "oldPassword", oldPassword);
		m.setStringProperty(1, "newPassword", newPassword);
		m.invoke();
	}

	public void setClientInfo(String info) {
		clientInfo = info;
	}

	/** The server session id and the client info, or null when there is neither. */
	public String getAdditionalSessionInfo() {
		String session;
		synchronized (cookies) {
			session = cookies.get("JSESSIONID");
		}
		// E.g. a JSESSIONID of abc and client info "app" give "session abc, app"; client info
		// alone gives just "app", and empty client info counts as none.
		String info = (session != null) ? "session " + session : null;
		if (clientInfo != null && clientInfo.length() > 0) {
			info = (info != null) ? info + ", " + clientInfo : clientInfo;
		}
		return info;
	}

	/**
	 * A Method whose invoke really sends itself; the operation is the Method name, and the service
	 * picks the namespace of the call element.
	 */
	class SOAPMethod extends Method {
		private static final long serialVersionUID = 1L;

		private final String service;

		SOAPMethod(String service, String operation) {
			super(operation);
			this.service = service;
		}

		@Override
		public Result invoke() throws CallException {
			StringBuilder xml = new StringBuilder(1024);
			xml.append(ENVELOPE_START);
			// For service Api and operation login the element is ns1:login, with ns1 bound to
			// SERVICE_PREFIX followed by Api.
			xml.append("<ns1:").append(get_Name()).append(" xmlns:ns1=\"").append(SERVICE_PREFIX).append(service)
					.append("\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
			// The parameters set on this Method become its child elements under the ns1 prefix.
			toXML(xml, "ns1");
			xml.append("\n</ns1:").append(get_Name()).append(">\n");
			xml.append(ENVELOPE_END);
			Buffer answer;
			try {
				answer = post(xml.toString());
			} catch (IOException e) {
				// Connection and I/O failures become CallExceptions whose message starts with
				// SERVER CONNECTION ERROR.
				throw new CallException("SERVER CONNECTION ERROR - " + e, e);
			}
			Result result = new Result();
			try {
				// The shared settings tell Result.fromXML which classes to build for the wire
				// types in the answer.
				result.fromXML(answer, settings);
			} catch (SOAPServerFaultException e) {
				throw new CallException(e.getMessage(), e);
			} catch (SOAPServerUnexpectedHTMLAnswerException e) {
				throw new CallException(e.getMessage(), e);
			} catch (RuntimeException e) {
				throw new CallException("error reading the answer of " + service + "." + get_Name() + ": "
						+ e.getMessage(), e);
			}
			return result;
		}
	}

	/**
	 * Sends one request and returns the whole reply body as a Buffer whatever the HTTP status; the
	 * status decides only the Buffer's ok flag and error text.
	 */
	private Buffer post(String request) throws IOException {
		boolean debug = "true".equalsIgnoreCase(System.getProperty("logiwebApi.httpDebug"));
		if (debug) {
			System.err.println("[API SOAP DEBUG]: POST " + url + "\n" + request);
		}
		byte[] body = request.getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (conn instanceof HttpsURLConnection) {
			secure((HttpsURLConnection) conn);
		}
		// The property logiwebApi.socketTimeout sets both timeouts in milliseconds; the default 0
		// means waiting without limit.
		int timeout = Integer.getInteger("logiwebApi.socketTimeout", 0).intValue();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		// The byte length is known beforehand, so the body is streamed with a fixed Content-Length
		// instead of being buffered.
		conn.setFixedLengthStreamingMode(body.length);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"\"");
		String userAgent = System.getProperty("logiwebApi.httpUserAgent");
		if (userAgent != null && userAgent.length() > 0) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		// Only the value false for logiwebApi.persistentConnection asks for the connection to be
		// closed after the reply.
		if ("false".equalsIgnoreCase(System.getProperty("logiwebApi.persistentConnection"))) {
			conn.setRequestProperty("Connection", "close");
		}
		String cookieHeader = cookieHeader();
		if (cookieHeader != null) {
			conn.setRequestProperty("Cookie", cookieHeader);
		}
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		int status = conn.getResponseCode();
		// Cookies are recorded before the body is read, from error replies too, so a session id
		// set on any answer is kept.
		keepCookies(conn.getHeaderFields());
		// Error statuses carry their body on the error stream, which can be null; the reply text
		// is then empty.
		InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] chunk = new byte[8192];
				// Reads until read returns -1, collecting the 8192-byte chunks in memory.
				for (int n; (n = in.read(chunk)) > 0;) {
					content.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
		}
		String text = new String(content.toByteArray(), StandardCharsets.UTF_8);
		// Only status 200 counts as ok; a 500 carrying a SOAP fault still yields its text, flagged
		// not ok with "HTTP 500" and the server's message as extra info.
		return new Buffer(text, status == HttpURLConnection.HTTP_OK,
				"HTTP " + status + " " + conn.getResponseMessage());
	}

	/**
	 * Joins the cookies as name=value pairs separated by "; ", or gives null when none are stored,
	 * so no Cookie header is sent.
	 */
	private String cookieHeader() {
		synchronized (cookies) {
			if (cookies.isEmpty()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> cookie : cookies.entrySet()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(cookie.getKey()).append('=').append(cookie.getValue());
			}
			return sb.toString();
		}
	}

	private void keepCookies(Map<String, List<String>> headers) {
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String value : header.getValue()) {
				// Only the part before the first ';' counts: "JSESSIONID=abc; Path=/" gives name
				// JSESSIONID and value abc, and the attributes are dropped.
				String pair = value.split(";", 2)[0];
				int eq = pair.indexOf('=');
				// Pairs without '=' or with an empty name are ignored.
				if (eq > 0) {
					synchronized (cookies) {
						cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
				}
			}
		}
	}

	/**
	 * logiwebApi.trustedCACertsOnly=false accepts any server certificate,
	 * logiwebApi.checkServerCommonName=false any host name in it.
	 */
	private static void secure(HttpsURLConnection conn) throws IOException {
		if ("false".equalsIgnoreCase(System.getProperty("logiwebApi.trustedCACertsOnly"))) {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
				conn.setSSLSocketFactory(ctx.getSocketFactory());
			} catch (Exception e) {
				throw new IOException("SSL setup failed: " + e.getMessage(), e);
			}
		}
		if ("false".equalsIgnoreCase(System.getProperty("logiwebApi.checkServerCommonName"))) {
			conn.setHostnameVerifier((host, session) -> true);
		}
	}
}

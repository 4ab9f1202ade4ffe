package com.zenriro.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A resource bundle read from <code>&lt;name&gt;.properties</code> on the classpath (name with dots, e.g.
 * <code>com.zenriro.logiweb.map.map</code>). Its parent is the bundle of the enclosing package named after
 * that package (<code>com.zenriro.logiweb.logiweb</code>, then <code>com.zenriro.zenriro</code>, ...);
 * missing files in the chain are skipped, so a key not found here is looked up in the packages above.
 */
public class HierarchicResourceBundle extends ResourceBundle {

	private final String name;
	private final Properties properties = new Properties();

	public HierarchicResourceBundle(String name) {
		this.name = name;
		String path = name.replace('.', '/');
		load(path + ".properties");
		int last = path.lastIndexOf('/');
		int pkg = last > 0 ? path.lastIndexOf('/', last - 1) : -1;
		if (pkg > 0) {
			// parent: the package above, named after its last segment
			String parentPkg = path.substring(0, last);
			int seg = parentPkg.lastIndexOf('/');
			String above = parentPkg.substring(0, seg);
			setParent(new HierarchicResourceBundle((above + "/" + above.substring(above.lastIndexOf('/') + 1)).replace('/', '.')));
		}
	}

	private void load(String resource) {
		InputStream in = HierarchicResourceBundle.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			return;
		try {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	public String getName() {
		return name;
	}

	@Override
	protected Object handleGetObject(String key) {
		return properties.getProperty(key);
	}

	@Override
	public Enumeration<String> getKeys() {
		java.util.Set<String> keys = new java.util.TreeSet<String>(properties.stringPropertyNames());
		if (parent != null)
			keys.addAll(Collections.list(parent.getKeys()));
		return Collections.enumeration(keys);
	}
}

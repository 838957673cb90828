/*
 * A working replacement for OSUser's SerializableProfileProvider, which in the one OSUser served
 * cannot write its store (its cache is not serializable) and so cannot create a property set.
 * The same job: the property sets of users and groups, kept in memory and written to the file
 * named by the storeFile property on create, store, remove and flushCaches.
 */
package com.opensymphony.user.provider.file;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.PropertySetManager;
import com.opensymphony.user.Entity;
import com.opensymphony.user.provider.ProfileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class StoredProfileProvider implements ProfileProvider {
	private File _storeFile;
	private HashMap _propertySets = new HashMap();

	public synchronized boolean init(Properties properties) {
		_storeFile = new File(properties.getProperty("storeFile"));
		if (_storeFile.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(_storeFile));
				try {
					_propertySets = (HashMap) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception ex) {
				return false;
			}
		}
		return true;
	}

	public synchronized PropertySet getPropertySet(String name) {
		return (PropertySet) _propertySets.get(name);
	}

	public synchronized boolean create(String name) {
		if (_propertySets.containsKey(name)) {
			return false;
		}
		_propertySets.put(name, PropertySetManager.getInstance("serializable", null));
		return write();
	}

	public synchronized boolean handles(String name) {
		return _propertySets.containsKey(name);
	}

	public synchronized List list() {
		return new ArrayList(_propertySets.keySet());
	}

	public boolean load(String name, Entity.Accessor accessor) {
		return true;
	}

	public synchronized boolean remove(String name) {
		return (_propertySets.remove(name) != null) && write();
	}

	public synchronized boolean store(String name, Entity.Accessor accessor) {
		return write();
	}

	public synchronized void flushCaches() {
		write();
	}

	private boolean write() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_storeFile));
			try {
				out.writeObject(_propertySets);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}

/*
 * Stores Serializable values by group name and key; removeGroup drops a whole group at once.
 */
package com.garvovo.android.managers.storage;

import java.io.Serializable;

public interface IDatabase {
	void putSerializable(String nsp, String key, Serializable data);
	Serializable getSerializable(String nsp, String key);
	void removeGroup(String nsp);

	String getDbCurrentVersion();
}

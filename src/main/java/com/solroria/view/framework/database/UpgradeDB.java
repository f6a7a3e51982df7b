/*
 * Declares a single parameterless, void upgrade() callback.
 */
package com.solroria.view.framework.database;

public interface UpgradeDB {
	
	public abstract void upgrade();

}

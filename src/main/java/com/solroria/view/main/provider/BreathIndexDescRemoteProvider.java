/*
 * Contract for fetching the latest BreathIndexDesc remotely, taking no arguments.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.BreathIndexDesc;

public interface BreathIndexDescRemoteProvider {

	BreathIndexDesc getLatestBreathIndexDesc();

}

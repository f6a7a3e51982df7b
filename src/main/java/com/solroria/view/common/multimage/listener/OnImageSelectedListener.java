/*
 * Callback that reports an image path and whether it is now selected.
 */
package com.solroria.view.common.multimage.listener;

public interface OnImageSelectedListener {
	public void onImageSeleted(String path, boolean isSelected);
}

/*
 * Collects the image paths of one folder under its display name, in the order they are added, and
 * exposes the first as a cover and the size as a count.
 */
package com.solroria.view.common.multimage.model;

import java.util.ArrayList;

/**
 * 一个文件夹中的图片
 */
public class ImageGroup extends BaseModel {

	/** 文件夹名 */
	private String dirName = "";

	/** 图片路径 */
	private ArrayList<String> images = new ArrayList<String>();

	public ImageGroup(String dirName) {
		this.dirName = dirName;
	}

	public String getDirName() {
		return dirName;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void addImage(String path) {
		images.add(path);
	}

	/** 第一张图片，作为文件夹封面 */
	public String getFirstImgPath() {
		// Returns null for a group with no images instead of throwing.
		return images.isEmpty() ? null : images.get(0);
	}

	public int getImageCount() {
		return images.size();
	}
}

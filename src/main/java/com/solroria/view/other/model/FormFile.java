/*
 * Thin subclass of UploadFile whose two constructors forward to the superclass. The parameter
 * orders differ: the byte form takes filename first, while the file form takes formName first.
 */
package com.solroria.view.other.model;

import java.io.File;

import com.solroria.view.framework.model.database.UploadFile;

/**
 * 表单上传的文件（数据来自字节数组或文件）
 */
public class FormFile extends UploadFile {
	private static final long serialVersionUID = 1L;

	public FormFile(String filename, byte[] data, String formName, String contentType) {
		super(filename, data, formName, contentType);
	}

	public FormFile(String formName, String filename, File file, String contentType) {
		super(formName, filename, file, contentType);
	}
}

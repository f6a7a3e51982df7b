/*
 * Carries one file part for an upload: a form field name, a file name, a content type, and the
 * content from one of three sources (a byte array, a File or an open FileInputStream). Each
 * constructor fills exactly one source and leaves the other two null. The setters can later attach
 * a File or a stream alongside it. The type is Serializable, but the stream field is transient, so
 * a deserialized copy has no stream.
 */
package com.solroria.view.framework.model.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class UploadFile implements Serializable {
	private static final long serialVersionUID = 4023633386149473323L;
	private File file;
	private transient FileInputStream inStream;
	private byte[] data;
	private String formName;
	private String filename;
	/**
	 * Used when a constructor gets no content type or a null one; setContentType stores whatever
	 * it is given, null included.
	 */
	private String contentType = "application/octet-stream";

	public UploadFile(String filename, byte[] data, String formName) {
		super();
		// The array reference itself is stored, so later changes to the caller's array show
		// through getData.
		this.data = data;
		this.filename = filename;
		this.formName = formName;
	}

	public UploadFile(String filename, byte[] data, String formName,
			String contentType) {
		super();
		this.data = data;
		this.filename = filename;
		this.formName = formName;
		if (contentType != null)
			this.contentType = contentType;
	}

	/**
	 * Note the argument order differs from the byte-array constructors: the form name comes first
	 * here, the file name first there.
	 */
	public UploadFile(String formName, String filename, File file) {
		super();
		this.filename = filename;
		this.formName = formName;
		this.file = file;
	}

	public UploadFile(String formName, String filename, File file,
			String contentType) {
		super();
		this.filename = filename;
		this.formName = formName;
		this.file = file;
		if (contentType != null)
			this.contentType = contentType;
	}

	/**
	 * Only the stream reference is stored; it is neither opened nor closed here, and it is not
	 * serialized.
	 */
	public UploadFile(String formName, String filename, FileInputStream inStream) {
		super();
		this.filename = filename;
		this.formName = formName;
		this.inStream = inStream;
	}

	public UploadFile(String formName, String filename,
			FileInputStream inStream, String contentType) {
		super();
		this.filename = filename;
		this.formName = formName;
		this.inStream = inStream;
		if (contentType != null)
			this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	public FileInputStream getInStream() {
		return inStream;
	}

	public byte[] getData() {
		return data;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setInStream(FileInputStream inStream) {
		this.inStream = inStream;
	}

	public void setFile(File file) {
		this.file = file;
	}

}

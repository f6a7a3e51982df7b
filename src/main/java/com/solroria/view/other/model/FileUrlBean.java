/*
 * Serializable pair of an uploaded file's URL path and an integer order field.
 */
package com.solroria.view.other.model;

import java.io.Serializable;

/**
 * 文件上传,URL
 */
public class FileUrlBean implements Serializable {

    private static final long serialVersionUID = 4974805824341881762L;

    public String fileUrlPath;

    public int order;
}

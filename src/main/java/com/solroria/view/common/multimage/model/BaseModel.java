/*
 * Empty base class that declares no fields or methods of its own.
 */
package com.solroria.view.common.multimage.model;

public class BaseModel {

}

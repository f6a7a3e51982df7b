/*
 * Declares a class with no members, so it adds no behaviour.
 */
package com.solroria.view.other.util;

public class SpannableUtil {
}

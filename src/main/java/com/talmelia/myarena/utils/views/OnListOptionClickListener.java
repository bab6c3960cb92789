/*
 * Interface with no methods, so implementing it requires nothing.
 */
package com.talmelia.myarena.utils.views;

public interface OnListOptionClickListener {
}

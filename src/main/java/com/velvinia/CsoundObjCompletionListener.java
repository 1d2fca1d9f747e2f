/*
 * Callback run on the performance thread after a CsoundObj finishes.
 */
package com.velvinia;

public interface CsoundObjCompletionListener {
	void csoundObjComplete(CsoundObj csoundObj);
}

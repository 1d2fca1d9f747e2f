/*
 * Hooks CsoundObj calls: setup, then both updates each k-cycle, then cleanup.
 */
package com.velvinia.valueCacheable;

import com.velvinia.CsoundObj;

public interface CsoundValueCacheable {
	void setup(CsoundObj csoundObj);

	void updateValuesToCsound();

	void updateValuesFromCsound();

	void cleanup();
}

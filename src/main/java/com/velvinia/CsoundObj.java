/*
 * Runs a Csound performance of a CSD file on a new thread of its own. Each cacheable gets setup
 * once, then on every k-cycle updateValuesToCsound before PerformKsmps and updateValuesFromCsound
 * after it, then cleanup once. After that every completion listener is told the run is over. The
 * cacheable and listener lists are plain ArrayLists read on the performance thread, so add to them
 * before startCsound. stopCsound only sets a flag that the loop checks once per k-cycle.
 */
package com.velvinia;

import com.velvinia.valueCacheable.CsoundValueCacheable;

import csnd6.Csound;
import csnd6.CsoundMYFLTArray;
import csnd6.controlChannelType;
import csnd6.csnd6;

import java.io.File;
import java.util.ArrayList;

// Performs a CSD on a thread of its own, passing values to and from its cacheables each k-cycle.
public class CsoundObj {

	static {
		// Leaves the JVM's own signals to the JVM.
		csnd6.csoundInitialize(csnd6.CSOUNDINIT_NO_SIGNAL_HANDLER | csnd6.CSOUNDINIT_NO_ATEXIT);
	}

	private ArrayList<CsoundValueCacheable> valueCacheables = new ArrayList<CsoundValueCacheable>();
	private ArrayList<CsoundObjCompletionListener> completionListeners = new ArrayList<CsoundObjCompletionListener>();
	/**
	 * Created on the performance thread, so getInputChannelPtr only works from a cacheable's setup
	 * or later.
	 */
	private Csound csound;
	/**
	 * Volatile so a stop written on the caller's thread is seen by the performance loop.
	 */
	private volatile boolean stopped;

	public void addValueCacheable(CsoundValueCacheable valueCacheable) {
		valueCacheables.add(valueCacheable);
	}

	public void addCompletionListener(CsoundObjCompletionListener listener) {
		completionListeners.add(listener);
	}

	/**
	 * Binds a one-element array to the named control input channel, so writes to it reach Csound
	 * without a per-cycle lookup.
	 */
	public CsoundMYFLTArray getInputChannelPtr(String channelName) {
		CsoundMYFLTArray ptr = new CsoundMYFLTArray(1);
		csound.GetChannelPtr(ptr.GetPtr(), channelName,
				controlChannelType.CSOUND_CONTROL_CHANNEL.swigValue() | controlChannelType.CSOUND_INPUT_CHANNEL.swigValue());
		return ptr;
	}

	public void startCsound(final File csdFile) {
		// Cleared before the thread starts, so an earlier stop does not end the new run at once.
		stopped = false;
		new Thread() {
			public void run() {
				csound = new Csound();
				// A CSD that does not compile is not performed.
				if (csound.Compile(csdFile.getAbsolutePath()) == 0) {
					for (CsoundValueCacheable cacheable : valueCacheables) {
						cacheable.setup(CsoundObj.this);
					}
					while (!stopped) {
						for (CsoundValueCacheable cacheable : valueCacheables) {
							cacheable.updateValuesToCsound();
						}
						// A nonzero result ends the loop without a final updateValuesFromCsound.
						if (csound.PerformKsmps() != 0) {
							break;
						}
						for (CsoundValueCacheable cacheable : valueCacheables) {
							cacheable.updateValuesFromCsound();
						}
					}
					for (CsoundValueCacheable cacheable : valueCacheables) {
						cacheable.cleanup();
					}
				}
				// Runs even when compiling failed, and listeners are called in both cases, on this
				// thread.
				csound.Cleanup();
				csound.Reset();
				for (CsoundObjCompletionListener listener : completionListeners) {
					listener.csoundObjComplete(CsoundObj.this);
				}
			}
		}.start();
	}

	public void stopCsound() {
		stopped = true;
	}
}

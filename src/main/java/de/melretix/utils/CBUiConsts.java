package de.melretix.utils;

/**
 * Constants class for the UI part of the app.
 *
 */
public class CBUiConsts {
	
	/**
	 * These groups declare no constants.
	 */
	public interface REQ_CODES {
	}
	
	public interface BUNDLE_ARGS {
	}
	
	public interface BTN_TAB {
	}
}

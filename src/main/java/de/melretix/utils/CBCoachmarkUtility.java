package de.melretix.utils;

import android.util.SparseIntArray;

import de.melretix.core.logging.CCLogger;

/**
 * Eagerly created singleton mapping each COACHMARK key to the layout resource id of its coachmark.
 */
public class CBCoachmarkUtility {
	
	private SparseIntArray coachmarkIds;

	public interface COACHMARK {
		
		/**
		 * coachmark for push notification.
		 */
		public static final int COACHMARK_PUSH_NOTIFICATION = 1;

		/**
		 * coachmark for settings page
		 */
		public static final int COACHMARK_SETTING = 2;

		/**
		 * coachmark for push notification in menu bar and settings
		 */
		public static final int COACHMARK_NAVIGATION_FAKE_PUSH = 3;

		/**
		 * coachmark for innovation ticker in menu bar and settings section
		 */
		public static final int COACHMARK_INNOVATION_TICKER = 4;
		
		/**
		 * coachmark for filter in menu bar
		 */
		public static final int COACHMARK_FILTER_ICON = 5;
	}
	
	/**
	 * Built when the class loads, so the map is filled exactly once before getInstance can return
	 * it.
	 */
	private static final CBCoachmarkUtility instance = new CBCoachmarkUtility();
	
	private CBCoachmarkUtility() {
		coachmarkIds = new SparseIntArray();
		
		// layout resource ids of the coachmarks
		coachmarkIds.put(COACHMARK.COACHMARK_PUSH_NOTIFICATION, 2131558499);
		coachmarkIds.put(COACHMARK.COACHMARK_SETTING, 2131558501);
		coachmarkIds.put(COACHMARK.COACHMARK_NAVIGATION_FAKE_PUSH, 2131558500);
		coachmarkIds.put(COACHMARK.COACHMARK_INNOVATION_TICKER, 2131558497);
		coachmarkIds.put(COACHMARK.COACHMARK_FILTER_ICON, 2131558854);
		
		CCLogger.debugWithClass(null, this, "coachmark ids loaded to memory!");
	}
	
	public static CBCoachmarkUtility getInstance() {
		return instance;
	}
	
	/**
	 * SparseIntArray.get returns 0 for an unregistered key, so a 0 result means no coachmark
	 * layout exists for that id.
	 */
	public int getCoachmarkId(int id) {
		return coachmarkIds.get(id);
	}
}

// Stand-in for the DirectTap SDK's com.directtap.DirectTap (icon ads overlay): shows nothing and
// loads nothing.
package com.directtap;

import android.app.Activity;

public class DirectTap {
	public static class Icon {
		public Icon(Activity activity) {
		}

		public Icon setIconSize(int size) {
			return this;
		}

		public Icon setIconPosition(int position) {
			return this;
		}

		public Icon setIconNumber(int number) {
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			return this;
		}

		/** No icon ads in this build: does nothing. */
		public void showOverlay() {
		}
	}
}

// Stand-in for the Android support library v13 FragmentCompat (permission request for android.app.Fragment).
// The app calls it only on API 23+, where it hands on to Fragment.requestPermissions; the result arrives in
// the fragment's onRequestPermissionsResult.
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

	public interface OnRequestPermissionsResultCallback {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}
}

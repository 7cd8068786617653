/*
 * Receives the HUD's stored progress when a custom view implementing it is set up.
 */
package alvotor.apps.android.driver.utils.kprogresshud;

public interface ProgressListener {
	public void onProgress(int progress);
}

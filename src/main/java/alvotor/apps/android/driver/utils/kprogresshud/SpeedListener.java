/*
 * Receives the HUD's spin speed; SpinnerView divides its 83 ms frame delay by it.
 */
package alvotor.apps.android.driver.utils.kprogresshud;

public interface SpeedListener {
	public void setSpeed(float speed);
}

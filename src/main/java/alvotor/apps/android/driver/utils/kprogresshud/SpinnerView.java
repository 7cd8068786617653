package alvotor.apps.android.driver.utils.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

import alvotor.apps.android.driver.R;

class SpinnerView extends AppCompatImageView implements SpeedListener {
	private float rotation;
	private int delay;
	private Runnable spinRunnable;
	private boolean spinning;

	public SpinnerView(Context context) {
		super(context);
		setup();
	}

	private void setup() {
		this.setImageResource(R.drawable.kprogresshud_spinner);
		// Steps of 30 degrees every 83 ms make one turn in 12 steps, about one second.
		this.delay = 83;
		this.spinRunnable = new Runnable() {
			@Override
			public void run() {
				rotation += 30;
				// Keeps the angle within 0..359.
				rotation = rotation < 360 ? rotation : rotation - 360;
				invalidate();
				//Keep spinning while attached to the window
				if (spinning)
					postDelayed(this, delay);
			}
		};
	}
	
	@Override
	public void setSpeed(float speed) {
		//Base delay of 83 ms scaled by the speed
		this.delay = (int)(83/speed);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		//Starts the spin runnable
		this.spinning = true;
		// Clearing spinning on detach stops the loop at its next step.
		this.post(this.spinRunnable);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		//Stops the spin runnable
		this.spinning = false;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//Rotates the canvas around the view's center
		canvas.rotate(rotation, getWidth()/2, getHeight()/2);
		super.onDraw(canvas);
	}
}

package alvotor.apps.android.driver.utils.kprogresshud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import alvotor.apps.android.driver.R;

/**
 * A <code>LinearLayout</code> that draws a rounded background.
 * 
 */
public class BackgroundLayout extends LinearLayout {

	/**
	 * Stored in pixels; setCornerRadius converts from dp before storing.
	 */
	private float cornerRadius;
	private int baseColor;
	
	public BackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Paints the default color while cornerRadius is still 0, so corners stay square until
		// setCornerRadius is called.
		this.applyDefaults();
	}
	
	/**
	 * Method that set up the default values for the background. 
	 */
	@SuppressWarnings("deprecation")
	private void applyDefaults() {
		this.applyBackground(this.getContext().getResources().getColor(R.color.kprogresshud_default_color), this.cornerRadius);
	}
	
	/**
	 * Method that sets the background color and radius to the LayoutBackground
	 * 
	 * @param baseColor Base color to use for painting the background
	 * @param cornerRadius Radius to use for rounded corners
	 */
	private void applyBackground(int baseColor, float cornerRadius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(baseColor);
		gradientDrawable.setCornerRadius(cornerRadius);
		
		// setBackground exists only from API 16; older versions need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			this.setBackground(gradientDrawable);
		else
			this.setBackgroundDrawable(gradientDrawable);
	}

	/**
	 * Setter for base color. This color will be the color of the background.
	 * 
	 * @param baseColor Base color to use for painting the background
	 */
	public void setBaseColor(int baseColor) {
		this.baseColor = baseColor;
		this.applyBackground(this.baseColor, this.cornerRadius);
	}

	/**
	 * Setter for corner radius. Sets the corner radius in dp.
	 * 
	 * @param cornerRadius radius to use for rounded corners
	 */
	public void setCornerRadius(float cornerRadius) {
		// Converted with DensityUtil, e.g. 10 dp at density 2.0 gives 20 px. Repaints with the
		// stored baseColor, so call setBaseColor first.
		this.cornerRadius = DensityUtil.dpToPx(cornerRadius, this.getContext());
		this.applyBackground(this.baseColor, this.cornerRadius);
	}
}

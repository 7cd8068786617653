package alvotor.apps.android.driver.utils.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import alvotor.apps.android.driver.R;

/**
 * Builder-style wrapper around a dialog that shows a spinner or custom view, an optional label and
 * a rounded background. Setters return this for chaining.
 */
public class ProgressHud {
	private final Context context;
	/**
	 * Created once per instance. Its views exist only after its onCreate runs on the first show.
	 */
	private final HudDialog dialog;
	
	private int baseColor;
	
	//Dims the screen behind the dialog
	private float dimAmount;
	
	private int progress;
	private int speed;
	
	//Corner radius of progress hud. 
	private float cornerRadius;
	
	//Property if the progress hud is cancellable
	private boolean cancelable;

	//Time to wait before displaying the progress hud after show() is called. 
	private int showDelay;
	private boolean dismissed;
	//Timer to count the delay
	private Handler showDelayHandler;

	public ProgressHud(Context context) {
		this.context = context;
		this.dialog = new HudDialog(context);
		
		// Defaults are no dimming, a 10 dp corner radius, speed 1 (83 ms per spinner step) and no
		// show delay.
		this.dimAmount = 0f;
		this.baseColor = context.getResources().getColor(R.color.kprogresshud_default_color);
		this.speed = 1;
		this.cornerRadius = 10;
		this.cancelable = true;
		this.showDelay = 0;
		this.dismissed = false;
		
		// Every hud starts with a SpinnerView as its content until setCustomView replaces it.
		this.attachSpinner();
	}
	
	/**
	 * Static method to instantiate the ProgressHud dialog
	 * 
	 * @param context of the app
	 * @return Instance of ProgressHud
	 */
	public static ProgressHud create(Context context) {
		return new ProgressHud(context).attachSpinner();
	}
	
	//Method that dismisses the dialog
	public void dismiss() {
		// Set first so that a delayed show still pending sees it and does nothing.
		this.dismissed = true;
		if (this.context != null && this.dialog != null && this.dialog.isShowing())
			this.dialog.dismiss();
		if (this.showDelayHandler != null) {
			// The ProgressHud was dismissed, no need to handle the timer.
			this.showDelayHandler.removeCallbacksAndMessages(null);
			this.showDelayHandler = null;
		}
	}
	
	public boolean isShowing() {
		return (this.dialog != null && this.dialog.isShowing());
	}
	
	/**
	 * Sets the progress hud spinner speed
	 * 
	 * @param speed The speed of the progress hud
	 * @return Instance of ProgressHud
	 */
	public ProgressHud setSpeed(int speed) {
		this.speed = speed;
		return this;
	}
	
	/**
	 * Sets (if progress hud is cancellable or not)
	 * 
	 * @param cancellable Boolean, if progress hud can be cancelled
	 * @return Instance of ProgressHud
	 */
	public ProgressHud setCancellable(boolean cancellable) {
		// Passing a null listener clears any cancel callback on the dialog.
		this.dialog.setCancelable(cancellable);
		this.dialog.setOnCancelListener(null);
		
		return this;
	}
	
	/**
	 * Custom view for the Progress hud
	 * 
	 * @param view: View to attach as a progress hud child
	 * @return Instance of ProgressHud
	 */
	public ProgressHud setCustomView(View view) {
        if (view == null) {
            throw new RuntimeException("Custom view must not be null!");
        }
        this.dialog.setCustomView(view);
        
        return this;
    }

	
	/**
	 * Sets dim amount. 
	 * 
	 * @param amount - Float between 0 and 1
	 * @return Instance of ProgressHud
	 */
	public ProgressHud setDimAmount(float amount) {
		// Values outside 0..1 are ignored and the previous amount is kept. The amount is read only
		// in the dialog's onCreate, so set it before the first show.
		if (amount >= 0 && amount <= 1)
			this.dimAmount = amount;
		
		return this;
	}
	
	/**
	 * Sets text (label) of the progress hud
	 * 
	 * @param label Label to set
	 * @return Instance of ProgressHud
	 */
	public ProgressHud setLabel(String label) {
		// Can be called before show: the dialog keeps the text and applies it when its views are
		// created. Null hides the label.
		this.dialog.setLabel(label);
		return this;
	}
	
	/**
	 * Attaches SpinnerView to the HUD dialog.
	 */
	public ProgressHud attachSpinner() {
		// A fresh spinner replaces whatever custom view was set before.
		SpinnerView spinnerView = new SpinnerView(this.context);
		this.dialog.setCustomView(spinnerView);
		
		return this;
	}
	
	/**
	 * Show the ProgressHud.
	 */
	public ProgressHud show() {
		if (!this.isShowing()) {
			// Cleared so that a hud dismissed earlier can be shown again.
			this.dismissed = false;
			if (this.showDelay == 0) {
				dialog.show();
			} else {
				// The Handler binds to the calling thread's Looper, so a delayed show must run on
				// a thread that has one, normally the main thread.
				this.showDelayHandler = new Handler();
				this.showDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//Make sure we are not dismissed 
						if (dialog != null && !dismissed)
							dialog.show();
					}
				}, this.showDelay);
			}
		}
		return this;
	}
	
	/**
	 * Takes baseColor, cornerRadius, dimAmount, progress and speed from the outer hud when it is
	 * created.
	 */
	private class HudDialog extends Dialog {
		
		private int widthDp;
		private int heightDp;
		private BackgroundLayout background;
		private FrameLayout container;
		private String label;
		private String details;
		/**
		 * Text is white unless a color is given.
		 */
		private int labelColor = Color.WHITE;
		private int detailsColor = Color.WHITE;
		private TextView labelView;
		private TextView detailsView;
		private View customView;
		private ProgressListener progressListener;
		private SpeedListener speedListener;
		
		public HudDialog(Context context) {
			super(context);
		}
		
		/**
		 * Adds layout (custom) view to the progress hud container
		 */
		private void addToContainer(View view) {
			if (view == null)
				return;
			
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,	//layout_width
                    FrameLayout.LayoutParams.WRAP_CONTENT);	//layout_height

            this.container.addView(view, lParams);
        }
		
		/**
		 * Initiates the content view and sets up the view with values
		 */
		private void setupViews() {
			// The color is set before the radius because setCornerRadius repaints with the stored
			// color.
			background = findViewById(R.id.background);
			background.setBaseColor(baseColor);
			background.setCornerRadius(cornerRadius);
			
			// A width of 0 keeps the size given by the layout file.
			if (widthDp != 0) {
				this.applySize();
			}
			
			container = findViewById(R.id.container);
			addToContainer(customView);
			// Listeners get the current progress and speed once, when the views are set up.
			if (progressListener != null) {
				progressListener.onProgress(progress);
			}

			if (speedListener != null) {
				speedListener.setSpeed(speed);
			}

			labelView = findViewById(R.id.label);
			// Applies values that were set before the views existed.
			setLabelWithColor(label, labelColor);
			
			detailsView = findViewById(R.id.details_label);
			setDetails(details, detailsColor);
		}
		
		/**
		 * Sets dialog view sizes
		 */
		private void applySize() {
			ViewGroup.LayoutParams params = background.getLayoutParams();
			params.width = DensityUtil.dpToPx(widthDp, getContext());
			params.height = DensityUtil.dpToPx(heightDp,  getContext());
			background.setLayoutParams(params);
		}
		
		/**
		 * Sets details label to a values. Hides details label if value is null
		 * 
		 * @param details Details string to use
		 */
		public void setDetails(String details, int detailsColor) {
			this.details = details;
			this.detailsColor = detailsColor;
			// Before onCreate the view is null; the values are kept and applied in setupViews.
			if (detailsView != null) {
				if (details != null) {
					detailsView.setText(details);
					detailsView.setTextColor(detailsColor);
					detailsView.setVisibility(View.VISIBLE);
				} else {
					detailsView.setVisibility(View.GONE);
				}
			}
		}
		
		/**
		 * Sets label to a values on : 1) creation, 2) regular use (after show()). 
		 * Hides label view if value is null
		 * 
		 * @param label String with the value of the label to show
		 */
		public void setLabel(String label) {
			this.label = label;
			if (labelView != null) {
				if (label != null) {
					labelView.setText(label);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Sets label to a values and the label color.
		 * Hides label view if value is null
		 *
		 * @param label String with the value of the label to show
		 */
		public void setLabelWithColor(String label, int labelColor) {
			this.label = label;
			this.labelColor = labelColor;
			if (labelView != null) {
				if (label != null) {
					labelView.setText(label);
					labelView.setTextColor(labelColor);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Custom view setter.
		 */
		public void setCustomView(View view) {
			if (view != null) {
				if (view instanceof ProgressListener)
					this.progressListener = (ProgressListener)view;
				if (view instanceof SpeedListener)
					this.speedListener = (SpeedListener)view;
				
				this.customView = view;
				// While hidden, the view is only stored and setupViews adds it on creation. While
				// showing, it replaces the current content at once.
				if (this.isShowing()) {
					container.removeAllViews();
					addToContainer(view);
				}
			}
		}		
		
		@SuppressWarnings("deprecation")
		@Override 
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because requesting a window feature after content
			// is set throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
						
			setContentView(R.layout.kprogresshud_hud);
			
			Window window = getWindow();
			// The window is transparent so only the rounded BackgroundLayout is visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.dimAmount = dimAmount;
			layoutParams.gravity = Gravity.CENTER;
			window.setAttributes(layoutParams);
			
			// Touches outside the hud never cancel it.
			setCanceledOnTouchOutside(false);
			setupViews();
		}
	}
}

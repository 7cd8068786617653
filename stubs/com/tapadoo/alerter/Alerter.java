// Stand-in for the Alerter banner library (com.tapadoo.alerter), which this registry does not
// serve. Written from the app's callers: a banner with title, text and icon, laid over the top of
// the activity (added to its window's decor view), hidden after its duration, on a swipe, or on a
// tap when dismissable; it plays the given sound when shown.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Builds the banner in code and fades it in and out over 250 ms, while the real Alerter inflates
 * its own layout and slides the banner down from the top and back up.
 */
public final class Alerter {
  private static final long DEFAULT_DURATION = 3000L;
  private static final long ANIMATION_DURATION = 250L;

  /** The banner on screen, if any; Alerter.hide() removes it. */
  private static WeakReference<Alerter> current = new WeakReference<>(null);

  private final Activity activity;
  private final LinearLayout banner;
  private final ImageView icon;
  private final TextView title;
  private final TextView text;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable autoHide = this::dismiss;

  private long duration = DEFAULT_DURATION;
  private View.OnClickListener onClickListener;
  private boolean dismissable = true;
  private Uri sound;
  private boolean showing;

  private Alerter(Activity activity) {
    this.activity = activity;
    int padding = dp(16);

    banner = new LinearLayout(activity);
    banner.setOrientation(LinearLayout.HORIZONTAL);
    banner.setGravity(Gravity.CENTER_VERTICAL);
    banner.setPadding(padding, padding + statusBarHeight(), padding, padding);
    banner.setBackgroundColor(Color.DKGRAY);
    banner.setElevation(dp(8));
    banner.setClickable(true);
    banner.setOnClickListener(this::onBannerClick);

    icon = new ImageView(activity);
    icon.setVisibility(View.GONE);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(36), dp(36));
    iconParams.setMarginEnd(padding);
    banner.addView(icon, iconParams);

    LinearLayout texts = new LinearLayout(activity);
    texts.setOrientation(LinearLayout.VERTICAL);
    banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

    title = new TextView(activity);
    title.setTextColor(Color.WHITE);
    title.setTypeface(Typeface.DEFAULT_BOLD);
    title.setVisibility(View.GONE);
    texts.addView(title);

    text = new TextView(activity);
    text.setTextColor(Color.WHITE);
    text.setVisibility(View.GONE);
    texts.addView(text);
  }

  /**
   * Starts a new banner for the activity; one still on screen is removed at once.
   */
  public static Alerter create(Activity activity) {
    Alerter shown = current.get();
    if (shown != null) {
      shown.remove();
    }
    return new Alerter(activity);
  }

  /**
   * Hides the banner on screen, if any.
   */
  public static void hide() {
    Alerter shown = current.get();
    if (shown != null) {
      shown.dismiss();
    }
  }

  public Alerter setTitle(CharSequence title) {
    this.title.setText(title);
    this.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    return this;
  }

  public Alerter setText(CharSequence text) {
    this.text.setText(text);
    this.text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    return this;
  }

  public Alerter setTextAppearance(int textAppearance) {
    text.setTextAppearance(textAppearance);
    return this;
  }

  public Alerter setIcon(int iconId) {
    icon.setImageResource(iconId);
    icon.setVisibility(View.VISIBLE);
    return this;
  }

  public Alerter setBackgroundColorRes(int colorResId) {
    banner.setBackgroundColor(activity.getColor(colorResId));
    return this;
  }

  /**
   * Milliseconds the banner stays before it hides itself.
   */
  public Alerter setDuration(long milliseconds) {
    duration = milliseconds;
    return this;
  }

  /**
   * Called on a tap; the banner then hides itself when dismissable.
   */
  public Alerter setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
    return this;
  }

  /**
   * Whether a tap hides the banner (true unless set otherwise).
   */
  public Alerter setDismissable(boolean dismissable) {
    this.dismissable = dismissable;
    return this;
  }

  public Alerter enableSwipeToDismiss() {
    banner.setOnTouchListener(new SwipeToDismiss());
    return this;
  }

  /**
   * Played once when the banner is shown.
   */
  public Alerter setSound(Uri sound) {
    this.sound = sound;
    return this;
  }

  /**
   * Returns nothing, unlike the real show(), which returns the Alert view it added.
   */
  public void show() {
    if (activity.isFinishing() || showing) {
      return;
    }
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    decor.addView(banner, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    showing = true;
    current = new WeakReference<>(this);
    banner.setAlpha(0f);
    banner.animate().alpha(1f).setDuration(ANIMATION_DURATION);
    if (sound != null) {
      Ringtone ringtone = RingtoneManager.getRingtone(activity, sound);
      if (ringtone != null) {
        ringtone.play();
      }
    }
    handler.postDelayed(autoHide, duration);
  }

  private void onBannerClick(View view) {
    if (onClickListener != null) {
      onClickListener.onClick(view);
    }
    if (dismissable) {
      dismiss();
    }
  }

  /** Fades the banner out, then removes it. */
  private void dismiss() {
    if (!showing) {
      return;
    }
    showing = false;
    handler.removeCallbacks(autoHide);
    banner.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(this::detach);
  }

  /** Removes the banner at once. */
  private void remove() {
    showing = false;
    handler.removeCallbacks(autoHide);
    banner.animate().cancel();
    detach();
  }

  private void detach() {
    ViewGroup parent = (ViewGroup) banner.getParent();
    if (parent != null) {
      parent.removeView(banner);
    }
    if (current.get() == this) {
      current.clear();
    }
  }

  private int dp(int value) {
    return Math.round(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics()));
  }

  private int statusBarHeight() {
    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
  }

  /**
   * Drags the banner sideways; let go past a third of its width it slides off and hides, short of
   * that it springs back. A touch that never moves past the touch slop counts as a tap. The
   * auto-hide waits while the banner is held.
   */
  private final class SwipeToDismiss implements View.OnTouchListener {
    private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    private float downX;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      float dx = event.getRawX() - downX;
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getRawX();
          dragging = false;
          handler.removeCallbacks(autoHide);
          return true;
        case MotionEvent.ACTION_MOVE:
          if (!dragging && Math.abs(dx) > touchSlop) {
            dragging = true;
          }
          if (dragging) {
            view.setTranslationX(dx);
            view.setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, view.getWidth())));
          }
          return true;
        case MotionEvent.ACTION_UP:
          if (!dragging) {
            view.performClick();
          } else if (Math.abs(dx) > view.getWidth() / 3f) {
            showing = false;
            view.animate().translationX(Math.signum(dx) * view.getWidth()).alpha(0f)
                .setDuration(ANIMATION_DURATION).withEndAction(Alerter.this::detach);
            return true;
          } else {
            springBack(view);
          }
          if (showing) {
            handler.postDelayed(autoHide, duration);
          }
          return true;
        case MotionEvent.ACTION_CANCEL:
          springBack(view);
          if (showing) {
            handler.postDelayed(autoHide, duration);
          }
          return true;
        default:
          return false;
      }
    }

    private void springBack(View view) {
      view.animate().translationX(0f).alpha(1f).setDuration(ANIMATION_DURATION);
    }
  }
}

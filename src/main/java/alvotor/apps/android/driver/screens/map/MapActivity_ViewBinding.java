/*
 * Binds MapActivity's view fields to views in a given layout and routes clicks on three of those
 * views to the activity's onClick. The constructor looks each view up by id and assigns it
 * straight into the target's fields. unbind later clears those fields and detaches the click
 * listeners, and it may be called only once.
 */
package alvotor.apps.android.driver.screens.map;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private MapActivity target;

  /**
   * Click-bearing views are kept separately so unbind can still remove their listeners after the
   * target's fields are cleared.
   */
  private View navButtonView;

  private View chooseRouteDoneView;

  private View directionsLabelView;

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.destinationLabel, "field 'mAddressLabel'", TextView.class);
    View view;
    // findRequiredView throws when the id is absent from source, naming the field and method in
    // its message. mNavButton is kept as a plain View, unlike the other two clickable views, which
    // are cast.
    view = Utils.findRequiredView(source, R.id.navButton, "field 'mNavButton' and method 'onClick'");
    target.mNavButton = view;
    navButtonView = view;
    // The listener captures target directly, so it keeps the activity reachable until unbind
    // removes it. DebouncingOnClickListener calls doClick while swallowing rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChooseRouteLayout = Utils.findRequiredView(source, R.id.chooseRoutesLayout, "field 'mChooseRouteLayout'");
    target.mChooseRouteLabel = Utils.findRequiredViewAsType(source, R.id.chooseRouteLabel, "field 'mChooseRouteLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chooseRouteDoneButton, "field 'mChooseRouteDone' and method 'onClick'");
    target.mChooseRouteDone = Utils.castView(view, R.id.chooseRouteDoneButton, "field 'mChooseRouteDone'", Button.class);
    chooseRouteDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoutesListView = Utils.findRequiredViewAsType(source, R.id.routesListView, "field 'mRoutesListView'", ListView.class);
    target.mDirectionsLayout = Utils.findRequiredView(source, R.id.directionsLayout, "field 'mDirectionsLayout'");
    view = Utils.findRequiredView(source, R.id.directionsLabel, "field 'mDirectionsLabel' and method 'onClick'");
    target.mDirectionsLabel = Utils.castView(view, R.id.directionsLabel, "field 'mDirectionsLabel'", TextView.class);
    directionsLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDirectionsListView = Utils.findRequiredViewAsType(source, R.id.directionsListView, "field 'mDirectionsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind fails here, because the listener view fields below are already null after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressLabel = null;
    target.mNavButton = null;
    target.mChooseRouteLayout = null;
    target.mChooseRouteLabel = null;
    target.mChooseRouteDone = null;
    target.mRoutesListView = null;
    target.mDirectionsLayout = null;
    target.mDirectionsLabel = null;
    target.mDirectionsListView = null;

    navButtonView.setOnClickListener(null);
    navButtonView = null;
    chooseRouteDoneView.setOnClickListener(null);
    chooseRouteDoneView = null;
    directionsLabelView.setOnClickListener(null);
    directionsLabelView = null;
  }
}

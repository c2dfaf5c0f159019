package com.melmerio.tessera.desktop;

import com.badlogic.gdx.Gdx;
import com.melmerio.tessera.ActivityRequestHandler;

// Stand-in for the Android activity on the desktop: toasts, the rate request and the ad banner
// are reported through Gdx.app.log. No banner is shown and no store is opened.
public class AndroidActivityStandIn implements ActivityRequestHandler {

  boolean bannerShown = false;

  @Override
  public void showToast(final String message) {
    Gdx.app.log("Activity", "toast: " + message);
  }

  @Override
  public void rate() {
    Gdx.app.log("Activity", "rate requested");
  }

  // Tessera.render calls this every frame: report only a change
  @Override
  public void showAdMob(boolean show) {
    if (bannerShown != show) {
      bannerShown = show;
      Gdx.app.log("Activity", show ? "ad banner shown" : "ad banner hidden");
    }
  }
}

package com.melmerio.tessera.desktop;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.melmerio.tessera.Tessera;

public class DesktopLauncher {
  public static void main(String[] arg) {
    Tessera.actionResolver = new PlayGamesStandIn();
    Tessera.activityRequestHandler = new AndroidActivityStandIn();
    LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
    config.title = "Tessera";
    config.width = 800;
    config.height = 480;
    new LwjglApplication(new Tessera() {
      // The desktop has no Back key: Escape stands in for it
      @Override
      public boolean keyUp(int keycode) {
        // Every other keycode reaches the superclass handler unchanged.
        return super.keyUp(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
      }
    }, config);
  }
}

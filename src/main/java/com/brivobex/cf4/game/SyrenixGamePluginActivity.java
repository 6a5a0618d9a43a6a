/*
 * Installs a new CFGameSdk as the root SDK when the plugin activity asks for one.
 */
package com.brivobex.cf4.game;

import syrenix.studio.game.sdk.CFGameSdk;
import syrenix.studio.game.sdk.SdkRoot;
import syrenix.studio.game.sdk.base.PluginActivity;

public class SyrenixGamePluginActivity extends PluginActivity {

    @Override
    public void setGameSdk() {
        SdkRoot.setGameSdk(new CFGameSdk());
    }
}

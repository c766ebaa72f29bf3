// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by Maven Central):
// chooses the media engine class the players create (SystemPlayerManager unless set).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> type = sPlayManager == null ? SystemPlayerManager.class : sPlayManager;
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the player " + type.getName(), e);
        }
    }
}

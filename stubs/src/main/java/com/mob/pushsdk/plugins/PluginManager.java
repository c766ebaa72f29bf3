// Stand-in for MobTech MobPush (not served by Maven Central): the manufacturer push channel plugin (Huawei, Xiaomi, ...).
package com.mob.pushsdk.plugins;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public interface Plugin {
        String getName();
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** null: this app bundles no manufacturer push plugin */
    public Plugin getPlugin() {
        return null;
    }
}

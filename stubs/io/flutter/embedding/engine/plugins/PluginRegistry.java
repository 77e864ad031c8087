// Stand-in for the Flutter embedding (host program, not rebuilt): the engine's plugin registry.
package io.flutter.embedding.engine.plugins;

/**
 * Lacks Flutter's set-taking add and remove, and its removeAll.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);
}

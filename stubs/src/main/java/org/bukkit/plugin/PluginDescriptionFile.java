/*
 * Missing keys throw NullPointerException here, not Bukkit's InvalidDescriptionException.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's plugin.yml reader: name, version, main class and commands. */
public class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        return map.get("name").toString();
    }

    public String getVersion() {
        return map.get("version").toString();
    }

    public String getMain() {
        return map.get("main").toString();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) map.get("commands");
    }
}

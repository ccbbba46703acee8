/*
 * Holds the chat stacking settings, read from stackablechat.json in the Fabric config directory.
 * Each value starts at its default and is overridden only by a value that a plain text scan finds
 * and parses. Both integers are clamped to 2–999999. The file is then rewritten in a fixed layout.
 * I/O errors are swallowed, so a bad or unreadable file leaves defaults in place.
 */
package com.brivevio.stackablechat.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class StackableChatConfig {
    private static final boolean DEFAULT_ENABLED = true;
    private static final int DEFAULT_MAX_REPEAT_COUNT = 9999;
    private static final int DEFAULT_SHOW_COUNTER_ONLY_AFTER = 2;

    private final Path path;
    private boolean enabled;
    private int maxRepeatCount;
    private int showCounterOnlyAfter;

    private StackableChatConfig(Path path) {
        this.path = path;
        // Starting from defaults means any key that is missing or unparsable in the file keeps its
        // default.
        this.resetToDefaults();
    }

    public static StackableChatConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("stackablechat.json");
        StackableChatConfig config = new StackableChatConfig(path);

        if (Files.isRegularFile(path)) {
            // If readString throws, none of the assignments below run, so all three fields keep
            // their defaults.
            try {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                config.enabled = parseBoolean(json, "enabled", DEFAULT_ENABLED);
                // Clamping example: a stored 0 becomes 2, and 5000000 becomes 999999.
                config.maxRepeatCount = clampMaxRepeatCount(parseInt(json, "maxRepeatCount", DEFAULT_MAX_REPEAT_COUNT));
                config.showCounterOnlyAfter = clampShowCounterAfter(parseInt(json, "showCounterOnlyAfter", DEFAULT_SHOW_COUNTER_ONLY_AFTER));
            } catch (IOException ignored) {
            }
        }

        // Saving runs whether or not the file existed, so a first run creates it and a later run
        // rewrites clamped or defaulted values.
        config.save();
        return config;
    }

    public void save() {
        // The layout is one flat object with one scalar per key, the shape findValue can scan
        // back.
        String json = "{\n"
                + "  \"enabled\": " + this.enabled + ",\n"
                + "  \"maxRepeatCount\": " + this.maxRepeatCount + ",\n"
                + "  \"showCounterOnlyAfter\": " + this.showCounterOnlyAfter + "\n"
                + "}\n";

        try {
            // A write failure is ignored, so the in-memory values stay in effect while the file is
            // left as it was.
            Files.createDirectories(this.path.getParent());
            Files.writeString(this.path, json, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * This changes only memory, and save() must be called to persist it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaxRepeatCount() {
        return this.maxRepeatCount;
    }

    public int getShowCounterOnlyAfter() {
        return this.showCounterOnlyAfter;
    }

    private void resetToDefaults() {
        this.enabled = DEFAULT_ENABLED;
        this.maxRepeatCount = DEFAULT_MAX_REPEAT_COUNT;
        this.showCounterOnlyAfter = DEFAULT_SHOW_COUNTER_ONLY_AFTER;
    }

    private static boolean parseBoolean(String json, String key, boolean fallback) {
        String raw = findValue(json, key);
        if (raw == null) {
            return fallback;
        }
        // Only the exact lowercase words match, so "True" or a quoted "\"true\"" falls back.
        return switch (raw) {
            case "true" -> true;
            case "false" -> false;
            default -> fallback;
        };
    }

    private static int parseInt(String json, String key, int fallback) {
        String raw = findValue(json, key);
        if (raw == null) {
            return fallback;
        }
        try {
            // Decimals or values outside int range throw here, so "12.5" yields the fallback.
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    // Minimal flat-JSON lookup: returns the trimmed text between the key's colon and the next ',' or '}'.
    private static String findValue(String json, String key) {
        String token = "\"" + key + "\"";
        // This matches the first occurrence of the quoted key anywhere in the text, not only at
        // the top level.
        int keyStart = json.indexOf(token);
        if (keyStart < 0) {
            return null;
        }

        int colon = json.indexOf(':', keyStart + token.length());
        if (colon < 0) {
            return null;
        }

        // For the last key there is no comma, so the closing brace ends the value: ": 50\n}" gives
        // " 50\n", trimmed to "50".
        int end = json.indexOf(',', colon + 1);
        if (end < 0) {
            end = json.indexOf('}', colon + 1);
        }
        if (end < 0) {
            return null;
        }

        return json.substring(colon + 1, end).trim();
    }

    private static int clampMaxRepeatCount(int value) {
        return Math.max(2, Math.min(999999, value));
    }

    private static int clampShowCounterAfter(int value) {
        return Math.max(2, Math.min(999999, value));
    }
}

// Stand-in for Fabric Loader's API: knows the game dir.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static FabricLoader instance;
	private final Path gameDir;

	public FabricLoader(Path gameDir) {
		this.gameDir = gameDir;
		instance = this;
	}

	public static FabricLoader getInstance() {
		return instance;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}

// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, applies the mod's mixins with Sponge Mixin and starts the game stand-in.
package net.fabricmc.loader.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
	private static final List<String> PARENT_PACKAGES = List.of("java.", "jdk.", "org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "org.jetbrains.", "net.fabricmc.loader.launch.");
	private static IMixinTransformer transformer;

	public static void main(String[] args) throws Exception {
		String gameDir = args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run";
		JsonObject mod;
		try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = new JsonParser().parse(reader).getAsJsonObject();
		}
		// Mixin is set up once a JVM, and each run gets fresh game and mod classes from a new loader.
		if (transformer == null) {
			MixinBootstrap.init();
			// Without a side, the client mixins are skipped.
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
			// Mixins are applied only from the default phase on, and gotoPhase is package-private.
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = ((LauncherMixinService) MixinService.getService()).createTransformer();
		}

		List<String> mainArgs = new ArrayList<>(List.of(gameDir));
		mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(entrypoint -> mainArgs.add(entrypoint.getAsString()));
		new GameClassLoader().loadClass("net.minecraft.client.main.Main")
			.getMethod("main", String[].class)
			.invoke(null, (Object) mainArgs.toArray(String[]::new));
	}

	// Child-first, so that the game and the mod, accessors included, are defined here with the mixins applied.
	private static final class GameClassLoader extends ClassLoader {
		GameClassLoader() {
			super(Launcher.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				if (PARENT_PACKAGES.stream().anyMatch(name::startsWith)) {
					return super.loadClass(name, resolve);
				}
				InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
				if (in == null) {
					throw new ClassNotFoundException(name);
				}
				try (in) {
					byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}
}

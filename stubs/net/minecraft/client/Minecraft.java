// Stand-in for the Minecraft client: the one instance, whose gui only MinecraftAccessor reaches.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;

public class Minecraft {
	private static Minecraft instance;
	private final Gui gui;

	public Minecraft(Gui gui) {
		this.gui = gui;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}
}

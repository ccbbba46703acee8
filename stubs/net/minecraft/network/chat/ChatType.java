// Stand-in for Minecraft's chat type, such as chat or emote, and its bound form.
package net.minecraft.network.chat;

public record ChatType(String name) {
	public record Bound(ChatType chatType) {
	}
}

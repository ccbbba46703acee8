// Stand-in for Minecraft's chat entry tag.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageTag {
}

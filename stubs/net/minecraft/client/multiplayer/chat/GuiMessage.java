// Stand-in for Minecraft's stored chat entry.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;

/**
 * Minecraft's GuiMessage has no source field.
 */
public record GuiMessage(int addedTime, Component content, @Nullable MessageSignature signature, String source, @Nullable GuiMessageTag tag) {
}

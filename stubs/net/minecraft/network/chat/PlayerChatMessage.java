// Stand-in for Minecraft's signed player chat message.
package net.minecraft.network.chat;

public final class PlayerChatMessage {
}

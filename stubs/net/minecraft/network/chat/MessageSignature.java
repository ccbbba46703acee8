// Stand-in for Minecraft's chat message signature.
package net.minecraft.network.chat;

public final class MessageSignature {
}

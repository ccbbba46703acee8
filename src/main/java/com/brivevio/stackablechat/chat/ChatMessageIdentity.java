/*
 * Key that decides whether two chat messages repeat each other: sender id, message component and
 * bound chat type, compared with record equality. A message without a sender profile gets no key.
 */
package com.brivevio.stackablechat.chat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public record ChatMessageIdentity(
	UUID senderId,
	Component message,
	ChatType.Bound chatType
) {
	@Nullable
	public static ChatMessageIdentity of(Component message, @Nullable GameProfile sender, ChatType.Bound chatType) {
		if (sender == null) {
			return null;
		}

		return new ChatMessageIdentity(sender.id(), message, chatType);
	}
}

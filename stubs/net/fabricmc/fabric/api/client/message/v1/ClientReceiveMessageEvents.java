// Stand-in for Fabric API's client chat events.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

import org.jetbrains.annotations.Nullable;

/**
 * Only the chat allow and chat cancel events are here, while Fabric API also has the game message
 * events.
 */
public final class ClientReceiveMessageEvents {
	// False from any listener cancels the message.
	public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> (message, signedMessage, sender, chatType, timeStamp) ->
		listeners.stream().allMatch(listener -> listener.allowReceiveChatMessage(message, signedMessage, sender, chatType, timeStamp)));
	public static final Event<ChatCanceled> CHAT_CANCELED = new Event<>(listeners -> (message, signedMessage, sender, chatType, timeStamp) ->
		listeners.forEach(listener -> listener.onReceiveChatMessageCanceled(message, signedMessage, sender, chatType, timeStamp)));

	public interface AllowChat {
		boolean allowReceiveChatMessage(Component message, @Nullable PlayerChatMessage signedMessage, @Nullable GameProfile sender, ChatType.Bound chatType, Instant timeStamp);
	}

	public interface ChatCanceled {
		void onReceiveChatMessageCanceled(Component message, @Nullable PlayerChatMessage signedMessage, @Nullable GameProfile sender, ChatType.Bound chatType, Instant timeStamp);
	}
}

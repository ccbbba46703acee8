/*
 * Collapses consecutive identical chat messages from the same sender and chat type into one chat
 * entry that carries a repeat counter. Each incoming message goes through allowChatMessage: a
 * repeat rewrites the earlier entry through ChatEntryManager and is cancelled, while anything else
 * starts a new run in the shared ChatRepeatTracker. The identity of a message that was let through
 * waits in pendingAcceptedIdentity until onPlayerMessageAdded finds its entry in the chat history.
 * Cancellations, connection changes, chat clearing and command toggles reset or clear this state,
 * and client commands switch the feature on and off and save the setting.
 */
package com.brivevio.stackablechat;

import com.mojang.authlib.GameProfile;
import com.brivevio.stackablechat.chat.ChatEntryManager;
import com.brivevio.stackablechat.chat.ChatMessageIdentity;
import com.brivevio.stackablechat.chat.ChatRepeatTracker;
import com.brivevio.stackablechat.config.StackableChatConfig;
import com.brivevio.stackablechat.mixin.MinecraftAccessor;

import java.time.Instant;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.PlayerChatMessage;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StackableChatClient implements ClientModInitializer {
	public static final String MOD_ID = "stackablechat";

	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Loaded in onInitializeClient. Every handler and command reads it, so none of them may run
	 * before initialization.
	 */
	private static StackableChatConfig config;
	/**
	 * The single run state shared by every handler. Each reset() clears it together with
	 * pendingAcceptedIdentity.
	 */
	private static final ChatRepeatTracker TRACKER = new ChatRepeatTracker();
	// Identity of a message that was let through and whose chat entry has not been recorded yet
	@Nullable
	private static ChatMessageIdentity pendingAcceptedIdentity;

	@Override
	public void onInitializeClient() {
		config = StackableChatConfig.load();

		// Returning false from this callback stops the message from being shown, which is how a
		// repeat gets suppressed.
		ClientReceiveMessageEvents.ALLOW_CHAT.register(StackableChatClient::allowChatMessage);
		// If another listener cancels the message, no entry will appear for it, so its pending
		// identity is dropped.
		ClientReceiveMessageEvents.CHAT_CANCELED.register((message, playerChatMessage, sender, chatType, timeStamp) ->
			clearPendingIfSame(message, sender, chatType));

		// Resetting on join and disconnect keeps a run from carrying over from one connection to
		// the next.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> reset());
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());
		registerCommands();
		LOGGER.info("StackableChat initialized for Minecraft 26.1.2");
	}

	/**
	 * Example: a player sends "hi" three times. The first starts a run at count 1 and is shown.
	 * The second finds the recorded entry, raises the count to 2, rewrites the entry as "hi (2)"
	 * if the threshold allows, and returns false. The third makes it "hi (3)".
	 */
	private static boolean allowChatMessage(
		Component message,
		@Nullable PlayerChatMessage playerChatMessage,
		@Nullable GameProfile sender,
		ChatType.Bound chatType,
		Instant timeStamp
	) {
		// Resetting while disabled means that turning the feature back on never continues a stale
		// run.
		if (!config.isEnabled()) {
			reset();
			return true;
		}

		ChatMessageIdentity identity = ChatMessageIdentity.of(message, sender, chatType);
		// A message with no sender profile has no identity, so it ends any run and is shown
		// normally.
		if (identity == null) {
			reset();
			return true;
		}

		Minecraft client = Minecraft.getInstance();
		ChatComponent chat = ((MinecraftAccessor) client).stackablechat$getGui().getChat();
		GuiMessage previousEntry = TRACKER.getLastGuiMessage();
		if (TRACKER.isSameSequence(identity)) {
			// The entry may have left the history, for example through trimming. In that case this
			// message becomes the first of a new run.
			if (previousEntry != null && ChatEntryManager.containsEntry(chat, previousEntry)) {
				// The count stops at the configured maximum, but further repeats are still
				// suppressed.
				int nextCount = TRACKER.increment(config.getMaxRepeatCount());
				// Passing the text from before any counter stops counters from nesting, as in "hi
				// (2) (3)".
				GuiMessage replacement = ChatEntryManager.replaceWithCounter(
					chat,
					previousEntry,
					TRACKER.getOriginalMessage(),
					nextCount,
					config.getShowCounterOnlyAfter()
				);
				if (replacement != null) {
					TRACKER.setLastGuiMessage(replacement);
					// Nothing new is added to the chat, so there is no entry to wait for.
					pendingAcceptedIdentity = null;
					return false;
				}
				// The entry vanished between the check and the replacement, so the message is
				// shown as a fresh run instead.
				reset();
				TRACKER.beginNewSequence(identity);
			} else {
				reset();
				TRACKER.beginNewSequence(identity);
			}
		} else {
			TRACKER.beginNewSequence(identity);
		}

		pendingAcceptedIdentity = identity;
		return true;
	}

	private static void clearPendingIfSame(Component message, @Nullable GameProfile sender, ChatType.Bound chatType) {
		ChatMessageIdentity identity = ChatMessageIdentity.of(message, sender, chatType);
		// A cancelled message without a sender cannot be compared, so it clears the pending
		// identity regardless.
		if (identity == null || identity.equals(pendingAcceptedIdentity)) {
			pendingAcceptedIdentity = null;
		}
	}

	/**
	 * When nothing is pending or the feature is off, this does nothing. Otherwise it links the run
	 * to the matching history entry, or resets the tracker if none is found, so that the next
	 * repeat starts over.
	 */
	public static void onPlayerMessageAdded(
		ChatComponent chat,
		Component message,
		@Nullable MessageSignature signature,
		@Nullable GuiMessageTag tag
	) {
		if (pendingAcceptedIdentity == null || !config.isEnabled()) {
			return;
		}

		GuiMessage entry = ChatEntryManager.findNewestPlayerMessage(chat, message, signature, tag);
		if (entry == null) {
			TRACKER.reset();
		} else {
			TRACKER.setLastGuiMessage(entry);
			// Keeps the counter-free text as the base for later rewrites.
			TRACKER.setOriginalMessage(entry.content());
		}
		pendingAcceptedIdentity = null;
	}

	public static void onChatCleared() {
		reset();
	}

	private static void registerCommands() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) -> {
			dispatcher.register(ClientCommands.literal("enablercompression")
				.executes(context -> setEnabled(context.getSource(), true)));
			dispatcher.register(ClientCommands.literal("disablercompression")
				.executes(context -> setEnabled(context.getSource(), false)));

			dispatcher.register(ClientCommands.literal("stackablechat")
				.then(ClientCommands.literal("enable")
					.executes(context -> setEnabled(context.getSource(), true)))
				.then(ClientCommands.literal("disable")
					.executes(context -> setEnabled(context.getSource(), false)))
				.then(ClientCommands.literal("toggle")
					.executes(context -> setEnabled(context.getSource(), !config.isEnabled())))
				.then(ClientCommands.literal("status")
					.executes(context -> {
						String status = config.isEnabled() ? "enabled" : "disabled";
						context.getSource().sendFeedback(Component.literal("StackableChat is " + status + ".")
							.withStyle(ChatFormatting.GRAY));
						return 1;
					})));
		});
	}

	/**
	 * Saves the setting and resets the run state before reporting back. Returning 1 signals
	 * success to the dispatcher.
	 */
	private static int setEnabled(FabricClientCommandSource source, boolean enabled) {
		config.setEnabled(enabled);
		config.save();
		reset();

		source.sendFeedback(Component.literal("StackableChat " + (enabled ? "enabled" : "disabled") + ".")
			.withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
		return 1;
	}

	public static void reset() {
		TRACKER.reset();
		pendingAcceptedIdentity = null;
	}

	public static StackableChatConfig getConfig() {
		return config;
	}
}

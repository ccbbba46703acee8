/*
 * Reads and rewrites the chat component's full message history through an accessor. It checks
 * whether an entry is present, finds an entry that matches on content, signature and tag, and
 * swaps an entry for a copy whose text ends with a gray repeat counter.
 */
package com.brivevio.stackablechat.chat;

import com.brivevio.stackablechat.mixin.ChatComponentAccessor;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;

public final class ChatEntryManager {
	private ChatEntryManager() {
	}

	public static boolean containsEntry(ChatComponent chat, @Nullable GuiMessage entry) {
		if (entry == null) {
			return false;
		}

		return ((ChatComponentAccessor) chat).stackablechat$getAllMessages().contains(entry);
	}

	@Nullable
	public static GuiMessage findNewestPlayerMessage(
		ChatComponent chat,
		Component content,
		@Nullable MessageSignature signature,
		@Nullable GuiMessageTag tag
	) {
		List<GuiMessage> messages = ((ChatComponentAccessor) chat).stackablechat$getAllMessages();
		// Scans from the highest index down and returns the first match, so the match at the
		// highest index wins. If nothing matches, the result is null.
		for (int i = messages.size() - 1; i >= 0; i--) {
			GuiMessage candidate = messages.get(i);
			if (candidate.content().equals(content)
				&& Objects.equals(candidate.signature(), signature)
				&& Objects.equals(candidate.tag(), tag)) {
				return candidate;
			}
		}

		return null;
	}

	@Nullable
	public static GuiMessage replaceWithCounter(
		ChatComponent chat,
		GuiMessage current,
		int repeatCount,
		int showCounterOnlyAfter
	) {
		// Uses the entry's current text as the base, so a counter already in it is kept and a new
		// one is added after it.
		return replaceWithCounter(chat, current, current.content(), repeatCount, showCounterOnlyAfter);
	}

	@Nullable
	public static GuiMessage replaceWithCounter(
		ChatComponent chat,
		GuiMessage current,
		@Nullable Component originalMessage,
		int repeatCount,
		int showCounterOnlyAfter
	) {
		List<GuiMessage> messages = ((ChatComponentAccessor) chat).stackablechat$getAllMessages();
		int index = messages.indexOf(current);
		if (index < 0) {
			return null;
		}

		Component baseMessage = originalMessage != null ? originalMessage : current.content();
		Component updatedContent = appendCounter(baseMessage, repeatCount, showCounterOnlyAfter);
		// Only the content changes. The added time, signature, source and tag are copied, so the
		// entry keeps its place and metadata.
		GuiMessage replacement = new GuiMessage(
			current.addedTime(),
			updatedContent,
			current.signature(),
			current.source(),
			current.tag()
		);

		messages.set(index, replacement);
		((ChatComponentAccessor) chat).stackablechat$refreshTrimmedMessages();
		return replacement;
	}

	public static Component appendCounter(Component original, int repeatCount, int showCounterOnlyAfter) {
		// Example: with a threshold of 3, a count of 2 leaves "hi" unchanged, and a count of 3
		// gives "hi (3)".
		if (repeatCount < showCounterOnlyAfter) {
			return original;
		}

		return Component.empty()
			.append(original)
			.append(Component.literal(" (" + repeatCount + ")").withStyle(ChatFormatting.GRAY));
	}
}

/*
 * Holds the current repeat run: its identity, the chat entry showing it, that entry's text before
 * any counter, and the count. beginNewSequence starts the count at 1 and clears the entry and
 * text, which the caller fills in once the entry appears. reset empties everything, so no identity
 * matches until a new run begins.
 */
package com.brivevio.stackablechat.chat;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class ChatRepeatTracker {
	@Nullable
	private ChatMessageIdentity lastIdentity;
	@Nullable
	private GuiMessage lastGuiMessage;
	@Nullable
	private Component originalMessage;
	private int repeatCount;

	public void reset() {
		lastIdentity = null;
		lastGuiMessage = null;
		originalMessage = null;
		repeatCount = 0;
	}

	public boolean isSameSequence(ChatMessageIdentity identity) {
		return identity.equals(lastIdentity);
	}

	public void beginNewSequence(ChatMessageIdentity identity) {
		lastIdentity = identity;
		lastGuiMessage = null;
		originalMessage = null;
		repeatCount = 1;
	}

	public int increment(int maxRepeatCount) {
		// Capped at the maximum. For example, with a maximum of 5 and a count of 5, the count
		// stays at 5.
		repeatCount = Math.min(maxRepeatCount, repeatCount + 1);
		return repeatCount;
	}

	@Nullable
	public GuiMessage getLastGuiMessage() {
		return lastGuiMessage;
	}

	public void setLastGuiMessage(@Nullable GuiMessage lastGuiMessage) {
		this.lastGuiMessage = lastGuiMessage;
	}

	@Nullable
	public Component getOriginalMessage() {
		return originalMessage;
	}

	public void setOriginalMessage(@Nullable Component originalMessage) {
		this.originalMessage = originalMessage;
	}

	public int getRepeatCount() {
		return repeatCount;
	}
}

// Stand-in for Minecraft's chat box: the newest 100 messages, and the newest 10 shown as lines.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;

public class ChatComponent {
	private final List<GuiMessage> allMessages = new ArrayList<>();
	private final List<String> trimmedMessages = new ArrayList<>();
	private int addedTime;

	public void addPlayerMessage(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
		addMessage(new GuiMessage(++addedTime, message, signature, "player", tag));
	}

	public void addSystemMessage(Component message) {
		addMessage(new GuiMessage(++addedTime, message, null, "system", null));
	}

	private void addMessage(GuiMessage message) {
		// Minecraft inserts at index 0 and trims from the end, so its newest message comes first;
		// here it comes last.
		allMessages.add(message);
		if (allMessages.size() > 100) {
			allMessages.remove(0);
		}
		refreshTrimmedMessages();
	}

	private void refreshTrimmedMessages() {
		trimmedMessages.clear();
		allMessages.subList(Math.max(0, allMessages.size() - 10), allMessages.size())
			.forEach(message -> trimmedMessages.add(message.content().toAnsi(null)));
	}

	public void clearMessages(boolean history) {
		allMessages.clear();
		refreshTrimmedMessages();
	}

	public List<String> getShownLines() {
		return trimmedMessages;
	}
}

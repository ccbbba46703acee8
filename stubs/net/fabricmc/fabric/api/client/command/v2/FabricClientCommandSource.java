// Stand-in for Fabric API's client command source: feedback goes to chat as a system line.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public record FabricClientCommandSource(ChatComponent chat) {
	public void sendFeedback(Component message) {
		chat.addSystemMessage(message);
	}
}

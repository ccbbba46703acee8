// Stand-in for the game's main class: starts the client and its mods, then plays chat lines from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;

public final class Main {
	// "<Name> text" is chat, "* Name text" an emote, "[Name] text" chat with no sender profile.
	private static final Pattern CHAT_LINE = Pattern.compile("<(\\S+)> .*|\\* (\\S+) .*|\\[[^\\]]+\\] .*");

	// args: the game dir, then the client entrypoint classes.
	public static void main(String[] args) throws Exception {
		new FabricLoader(Path.of(args[0]));
		Gui gui = new Gui();
		Minecraft client = new Minecraft(gui);
		ChatComponent chat = gui.getChat();
		for (int i = 1; i < args.length; i++) {
			((ClientModInitializer) Class.forName(args[i]).getConstructor().newInstance()).onInitializeClient();
		}
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
		FabricClientCommandSource source = new FabricClientCommandSource(chat);
		// Fabric passes the connection's packet listener and sender here; this stub passes null
		// for both.
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			Matcher chatLine = CHAT_LINE.matcher(line);
			if (line.isBlank()) {
				continue;
			} else if (line.startsWith("/")) {
				try {
					dispatcher.execute(line.substring(1), source);
				} catch (CommandSyntaxException e) {
					chat.addSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
				}
			} else if (line.equals("#clear")) {
				chat.clearMessages(false);
			} else if (line.equals("#reconnect")) {
				ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
				ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
			} else if (chatLine.matches()) {
				String name = chatLine.group(1) != null ? chatLine.group(1) : chatLine.group(2);
				GameProfile sender = name == null ? null : new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
				// Minecraft's Bound also carries the sender's name and a target name; this one
				// holds only the type.
				ChatType.Bound chatType = new ChatType.Bound(new ChatType(chatLine.group(2) != null ? "emote" : "chat"));
				Component message = Component.literal(line);
				Instant timeStamp = Instant.now();
				if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null, sender, chatType, timeStamp)) {
					chat.addPlayerMessage(message, null, null);
				} else {
					ClientReceiveMessageEvents.CHAT_CANCELED.invoker().onReceiveChatMessageCanceled(message, null, sender, chatType, timeStamp);
				}
			} else {
				chat.addSystemMessage(Component.literal(line));
			}
			System.out.println("--");
			chat.getShownLines().forEach(System.out::println);
		}
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
	}
}

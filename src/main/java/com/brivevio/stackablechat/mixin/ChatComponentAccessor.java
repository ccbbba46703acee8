/*
 * Exposes ChatComponent's private allMessages list and refreshTrimmedMessages method through
 * generated members. Callers can reach the stored messages directly and rebuild the wrapped
 * display lines afterwards.
 */
package com.brivevio.stackablechat.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ChatComponent.class)
public interface ChatComponentAccessor {
    @Accessor("allMessages")
    List<GuiMessage> stackablechat$getAllMessages();

    @Invoker("refreshTrimmedMessages")
    void stackablechat$refreshTrimmedMessages();
}

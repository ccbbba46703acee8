/*
 * Hooks ChatComponent in two places. After addPlayerMessage returns, it passes the component and
 * the message's content, signature and tag to StackableChatClient. At the start of clearMessages
 * it tells StackableChatClient to clear its state before the messages are removed.
 */
package com.brivevio.stackablechat.mixin;

import com.brivevio.stackablechat.StackableChatClient;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
    @Inject(
            method = "addPlayerMessage",
            at = @At("RETURN")
    )
    private void stackablechat$afterPlayerMessage(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag, CallbackInfo ci) {
        // The cast goes through Object because at compile time this class is not a ChatComponent,
        // even though the mixin is applied to one at runtime.
        StackableChatClient.onPlayerMessageAdded((ChatComponent) (Object) this, message, signature, tag);
    }

    @Inject(method = "clearMessages", at = @At("HEAD"))
    private void stackablechat$clearState(boolean history, CallbackInfo ci) {
        // This runs at HEAD for every call, whatever the history flag.
        StackableChatClient.onChatCleared();
    }
}

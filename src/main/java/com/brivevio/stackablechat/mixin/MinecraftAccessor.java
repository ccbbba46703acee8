/*
 * Exposes Minecraft's private gui field through a generated getter, returning the client's Gui
 * instance.
 */
package com.brivevio.stackablechat.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftAccessor {
    @Accessor("gui")
    Gui stackablechat$getGui();
}

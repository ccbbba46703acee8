// Stand-in for Minecraft's text colours, each with its ANSI colour code.
package net.minecraft;

public enum ChatFormatting {
	GRAY(37),
	GREEN(92),
	RED(91);

	public final int ansiCode;

	ChatFormatting(int ansiCode) {
		this.ansiCode = ansiCode;
	}
}

// Stand-in for Minecraft's chat text: literal text, a colour and appended parts, compared by value.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class Component {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	@Nullable
	private ChatFormatting color;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public static Component empty() {
		return new Component("");
	}

	public Component append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * A later call replaces the colour; Minecraft applies the formatting onto the existing style,
	 * so colour and bold can combine.
	 */
	public Component withStyle(ChatFormatting color) {
		this.color = color;
		return this;
	}

	// Parts without a colour of their own take their parent's.
	public String toAnsi(@Nullable ChatFormatting inherited) {
		ChatFormatting shown = color != null ? color : inherited;
		StringBuilder out = new StringBuilder(shown == null || text.isEmpty() ? text : "\u001b[" + shown.ansiCode + "m" + text + "\u001b[0m");
		siblings.forEach(sibling -> out.append(sibling.toAnsi(shown)));
		return out.toString();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Component component && text.equals(component.text) && color == component.color && siblings.equals(component.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, color, siblings);
	}
}

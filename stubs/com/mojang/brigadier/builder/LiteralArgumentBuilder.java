// Stand-in for Brigadier's literal node: one word, its sub-commands and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class LiteralArgumentBuilder<S> {
	private final String literal;
	private final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
	@Nullable
	private Command<S> command;

	private LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		// Brigadier merges a child into an existing one of the same word; this stub replaces it.
		children.put(child.literal, child);
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public Map<String, LiteralArgumentBuilder<S>> getChildren() {
		return children;
	}

	@Nullable
	public Command<S> getCommand() {
		return command;
	}
}

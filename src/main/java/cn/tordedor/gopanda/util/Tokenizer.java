/*
 * Returns a fresh list of tokens, raw and word both set to the part as written.
 */
package cn.tordedor.gopanda.util;

import java.util.ArrayList;

/**
 * Splits a text into whitespace-separated tokens.
 */
public class Tokenizer {
	private static Tokenizer instance = new Tokenizer();

	public static Tokenizer getInstance() {
		return instance;
	}

	public ArrayList<Token> tokenize(String s) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		// Trimming first keeps split from giving a leading empty part; a blank string still gives
		// one empty part, skipped below, so the list comes back empty.
		for (String part : s.trim().split("\\s+")) {
			if (part.length() == 0) {
				continue;
			}
			Token token = new Token();
			token.raw = part;
			token.word = part;
			// Type 2 needs two or more characters including a cased letter, all upper case: "USA"
			// is 2; "A", "123" and "Usa" are 1.
			token.type = part.length() > 1 && part.equals(part.toUpperCase())
					&& !part.equals(part.toLowerCase()) ? 2 : 1;
			tokens.add(token);
		}
		return tokens;
	}
}

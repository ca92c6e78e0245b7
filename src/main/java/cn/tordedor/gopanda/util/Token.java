package cn.tordedor.gopanda.util;

/**
 * One word of a text: raw as written, word as used, type 2 for an all upper-case word, else 1.
 */
public class Token {
	public int type;
	public String raw;
	public String word;
}

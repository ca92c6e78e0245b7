package cn.tordedor.gopanda.util;

/**
 * First letter of a name for index letters: a Latin letter upper-cased, the pinyin initial of a
 * level-1 GB2312 hanzi (found from its code range), "#" for anything else.
 */
public class PinyinHelper {
	private static PinyinHelper instance = new PinyinHelper();

	// GB2312 code where each initial's block of level-1 hanzi starts; the last entry ends the range
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public static PinyinHelper getInstance() {
		return instance;
	}

	public String toPinyin(String s) {
		if (s == null || s.length() == 0) {
			return "#";
		}
		char c = s.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return String.valueOf(LETTERS.charAt(i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}

/*
 * The constructor parses the raw string once; each semicolon-separated part starting with
 * resultStatus or result= has its braced value stored, and memo is ignored. A null or empty raw
 * string leaves both getters returning null.
 */
package cn.tordedor.gopanda.util.alipay;

import android.text.TextUtils;

/**
 * Alipay result string "resultStatus={..};memo={..};result={..}", split in the constructor.
 */
public class PayResult {
	private String rawResult;
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			}
			if (part.startsWith("result=")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between key={ and the last closing brace, e.g. resultStatus={x1} gives
		// x1.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

package cn.tordedor.gopanda.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for sizes, tag rows, QR bitmaps, distance, input checks, image bytes and session
 * cookie lookup.
 */
public class DensityUtil {
	public static String empty = "";

	/**
	 * fill words to string like "Good Luck"
	 * "GOODLUCK"---> "Good Luck"
	 * @param s
	 * @return
	 */
	public static String formatWords(String s) {
		// Tokens of type 2 keep their first char from raw and have the rest lower-cased. Any other
		// token has its first letter upper-cased. Each token gets a trailing space.
		ArrayList<Token> tokens = Tokenizer.getInstance().tokenize(s);
		StringBuilder sb = new StringBuilder();
		if (null != tokens && tokens.size() > 0) {
			for (Token token : tokens) {
				if (2 == token.type) {

					/*
					 * keep the first letter as it is, lower-case the rest
					 */
					char first = token.raw.charAt(0);

					String lower = token.raw.toLowerCase();
					sb.append(first + lower.substring(1,lower.length())).append(" ");

					continue;
				}
				String word = token.word;
				if (Character.isLowerCase(word.charAt(0))) {
					word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
				}
				sb.append(word).append(" ");
			}

		}
		// Drops the single space appended after the last token; no tokens give "".
		return sb.length() == 0 ? "" : sb.toString().substring(0, sb.length() - 1);
	}

	/**
	 * dp(dpi) to px
	 *
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest. For example, 15dp at
		// density 1.5 is 22.5 + 0.5, which gives 23px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * short pulse animation (fade and scale out, then back in)
	 *
	 * @param view
	 */
	public static void playPulse(View view) {
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", 1f,
				0f, 1f);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 1f,
				0f, 1f);
		PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1f,
				0f, 1f);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvh1,
				pvh2, pvh3);
		// Alpha and both scales go 1 → 0 → 1 together over 200 ms, so the view ends fully visible
		// at its original size.
		anim.setDuration(200).start();
	}

	// Tell us if the android version the application is running on is at least
	// the one in parameter
	public static boolean isSdkAtLeast(int sdkRequirement) {
		return Build.VERSION.SDK_INT >= sdkRequirement;
	}

	/**
	 * fill tag views into the layout, three per row
	 *
	 * @param context
	 * @param addInLLayout
	 * @param inputBudgets
	 * @return
	 */
	public static LinearLayout fillTagGrid(Context context,
			LinearLayout addInLLayout, List<String> inputBudgets) {

		// Screen width in pixels drives both the row top margin and each tag's width.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		int columns = 3;
		if (null != inputBudgets && inputBudgets.size() > 0) {

			// Old tags are cleared only when there is something to show. A null or empty list
			// leaves the layout as it was.
			addInLLayout.removeAllViews();
			LinearLayout line = new LinearLayout(context);

			// every row shares these params, with a top margin of 1/30 of the screen width
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			lineParams.setMargins(0, screenWidth / 30, 0, 0);
			line.setLayoutParams(lineParams);

			for (int j = 0; j < inputBudgets.size(); j++) {

				TextView tv_tag = (TextView) View.inflate(context,
						R.layout.components_tag_budget, null);
				tv_tag.setText(inputBudgets.get(j));
				// each tag takes a third of the width left after four 15dp margins
				int totalDistance = screenWidth - dpToPx(context, 15) * 4;
				LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(
						totalDistance / columns, DensityUtil
								.dpToPx(context, 30));

				if (j % 3 != 2) {
					textparam.setMargins(0, 0, DensityUtil.dpToPx(context, 15),
							0);
				}
				tv_tag.setLayoutParams(textparam);
				line.addView(tv_tag);
				// A row is closed after indices 2, 5, 8, …, so each full row holds three tags. A
				// new LinearLayout is needed because a view can have only one parent.
				if (j == 2 || (j > 3 && j % 3 == 2)) {
					addInLLayout.addView(line);
					line = new LinearLayout(context);
					line.setLayoutParams(lineParams);
				}

				// Adds a trailing partial row. When the last index ends in 2 mod 3, its row was
				// already added above, so it is not added twice.
				if (j == inputBudgets.size() - 1 && (j % 3 != 2)) {
					addInLLayout.addView(line);
					line = new LinearLayout(context);
					line.setLayoutParams(lineParams);
				}
			}
		}
		return addInLLayout;
	}

	/**
	 * a qrcode image with white background
	 *
	 * @param text
	 * @param widthPix
	 * @param heightPix
	 * @return
	 */
	public static Bitmap createQrCode(String text, int widthPix, int heightPix) {

		Bitmap bitmap = null;
		try {
			// Null or empty text returns null without calling the encoder.
			if (null == text || "".equals(text) || text.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 hint lets non-ASCII text be encoded into the symbol.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter()
					.encode(text, BarcodeFormat.QR_CODE,
							widthPix, heightPix, hints);
			// 二维矩阵转为一维像素数组
			int[] pixels = new int[widthPix * heightPix];
			// Row-major index y * widthPix + x. Set modules become opaque black and all others
			// opaque white.
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0,
					widthPix, heightPix);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * cropped image
	 * @param text
	 * @param widthPix
	 * @return
	 */
	public static Bitmap createQrCodeCropped(String text, int widthPix) {
		Bitmap bitmap = null;
		try {
			if (null == text || "".equals(text) || text.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new MultiFormatWriter()
					.encode(text, BarcodeFormat.QR_CODE,
							widthPix, widthPix, hints);
			// Pixel buffer is sized from the returned matrix rather than from widthPix.
			int width = matrix.getWidth();
			int height = matrix.getHeight();

			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];
			int startX = 0;
			int startY = 0;
			boolean haveStart = false;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// In a row-major scan the first dark module is the symbol's top-left corner.
					// Its offset gives the quiet-zone width used for the crop.
					if (matrix.get(x, y)) {
						if (!haveStart) {
							haveStart = true;
							Log.d("createQRCode", "x y = " + x + " " + y);
							startX = x;
							startY = y;
						}
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// crop the quiet zone, keeping a one pixel border
			if (startX > 1) {
				startX -= 1;
				startY -= 1;
				if (startX >= 0 && startY >= 0) {
					bitmap = Bitmap.createBitmap(bitmap, startX, startY,
							width - startX * 2, height - startY * 2);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Calculates the distance between two geographical points (latitude and longitude).
	 * @param lat1
	 * @param lon1
	 * @param lat2
	 * @param lon2
	 * @return distance in meters
	 */
	public static float distanceMeters(float lat1, float lon1, float lat2, float lon2) {
		// Haversine formula with a mean earth radius of 6,371 km. Inputs are degrees. One degree
		// of latitude gives about 111,195 m.
		double R = 6.371E6; // Radius of the earth in meters

		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a =
			Math.sin(dLat / 2) * Math.sin(dLat / 2) +
					Math.sin(dLon / 2) * (Math.cos(Math.toRadians(lat1))
					* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return (float) (R * c); // distance in meters
	}

	/**
	 * Validates email format.
	 * @param email
	 */
	public static boolean isValidEmail(String email) {
		// Local part allows letters, digits, _, - and dots. The domain is either dotted labels or
		// a bracketed IPv4 prefix, ending in 2–4 letters or 1–3 digits.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String number) {
		return number.matches("1[0-9]{10}");
	}

	/**
	 * Check whether content is only numeric chars.
	 */
	public static boolean isDigitsOnly(String content) {
		// Uses "*", so the empty string counts as digits only.
		String regex = "[0-9]*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		return m.matches();
	}

	/**
	 * Reads the file at uri.getPath(). Files under 200 KB are decoded at full size and larger ones
	 * are subsampled. The output is always PNG bytes.
	 */
	public static byte[] compressImage(Uri uri) {
		String selectPicPath = uri.getPath();

		// get the file size of image
		File file = new File(selectPicPath);
		long fsize;
		Bitmap bitmap = null;

		// Get the file size.
		fsize = file.length();
		if (fsize < 200 * 1024) {
			// don't do compression if file size is less than 200 KB.
			bitmap = BitmapFactory.decodeFile(selectPicPath);
		} else {
			// get the width and height of image
			BitmapFactory.Options options = new BitmapFactory.Options();

			// pass decodeFile the option inJustDecodeBounds = true,
			// so only the bounds are read
			options.inJustDecodeBounds = true;

			// get the width and height of image.
			BitmapFactory.decodeFile(selectPicPath, options);
			int bitmapHeight = options.outHeight;
			int bitmapWidth = options.outWidth;

			// Scale down the image.
			double scale = Math.sqrt((float) fsize / (200 * 1024));

			// set the width and height of image
			options.outHeight = (int) (bitmapHeight / scale);
			options.outWidth = (int) (bitmapWidth / scale);

			// inSampleSize indicates how much to compress the original bitmap
			options.inSampleSize = (int) (scale + 0.5);

			// Must be reset, or this decode would again return only bounds and no bitmap.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(selectPicPath, options);
		}

		// convert bitmap to byte stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();

	}

	/**
	 * The session cookie (AppConfig.cookie) is read as "key=value;key=value". Returns the text after
	 * the first '=' of the first entry containing key anywhere. Returns "" when the cookie is empty
	 * or nothing matches.
	 */
	public static String getCookieValue(String key) {
		String value = "";
		if (!TextUtils.isEmpty(AppConfig.cookie)) {
			String[] values = AppConfig.cookie.split(";");
			if (values.length > 0) {
				for (String val : values) {
					if (val.contains(key)) {
						value = val.substring(val.indexOf("=") + 1, val.length());
						break;
					}
				}
			}
		}

		return value;
	}

	/**
	 * get Bitmap from Raw
	 * @param context
	 * @param res
	 * @return
	 */
	public static Bitmap decodeRawBitmap(Context context, int res) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(res);
		bitmap = BitmapFactory.decodeStream(is, null, options);
		// Stream is closed after decoding. A close failure is only logged, and the bitmap is still
		// returned.
		try {
			if (is != null) {
				is.close();
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}

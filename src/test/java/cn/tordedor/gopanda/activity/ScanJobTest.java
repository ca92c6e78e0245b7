/*
 * Scans from the main screen by feeding frames to the scanner's camera preview callback. A plain
 * grey frame starts nothing. A frame carrying a QR code of a merchant link finishes the scanner
 * with a VIEW intent, which resolves to the merchant screen, and that screen then shows the
 * merchant.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code from the main screen: a frame without a code is passed over, a merchant link opens that merchant. */
public class ScanJobTest extends AppTest {

	@Test
	public void scannedMerchantLinkOpensTheMerchant() throws Exception {
		// The main screen is opened in Seoul, the city of merchant 1001.
		MainActivity main = mainIn("首尔");
		main.findViewById(R.id.scan_layout).performClick();
		MipcaActivityCapture scanner = open(main, MipcaActivityCapture.class);
		Camera camera = scanner.camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A preview frame in the NV21 layout takes w x h bytes of luma plus half as many of
		// chroma, hence w x h x 3 / 2.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 everywhere gives a flat mid-grey image with no code in it.
		Arrays.fill(frame, (byte) 128);

		shadowOf(camera).invokePreviewCallback(frame);
		// The grey frame starts nothing and leaves the scanner open.
		assertNull(next(scanner, null));
		assertFalse(scanner.isFinishing());

		// The code is drawn at the full preview size so it fills the frame.
		BitMatrix code = new QRCodeWriter().encode("android://merchant?id=1001", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is rewritten: 0 for set modules, 255 for clear ones; the
				// chroma bytes keep 128.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A decoded link finishes the scanner at once.
		assertTrue(scanner.isFinishing());
		Intent link = next(scanner, null);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("android://merchant?id=1001", link.getDataString());
		List<ResolveInfo> screens = main.getPackageManager().queryIntentActivities(link, 0);
		// Exactly one screen in the manifest handles the merchant link.
		assertEquals(1, screens.size());
		assertEquals(MerchantActivity.class.getName(), screens.get(0).activityInfo.name);
		final MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class, link).setup().get();
		// The merchant's name shows once its data has loaded.
		waitFor(() -> texts(merchant).contains("乐天免税店 明洞店(Lotte Duty Free)"));
	}
}

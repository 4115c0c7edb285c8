/*
 * Checks that PictureUtil.getSmallBitmap decodes a JPEG file subsampled yet no smaller than the
 * requested size, and that save gives a Base64 JPEG of the bitmap at its full size.
 */
package cn.com.telmerex.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void smallBitmapKeepsAtLeastTheRequestedSize() throws IOException {
		Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		File file = folder.newFile("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// 1600x1200 asked for at 400x250 is decoded at a quarter, 400x300; with 400x500 the height
		// allows only 1200 / 500 = 2.4, so the factor stays 2 and the width is 800.
		Bitmap small = PictureUtil.getSmallBitmap(file.getPath(), 400, 250);
		assertEquals(400, small.getWidth());
		assertEquals(300, small.getHeight());
		// A tall request limits the subsampling too.
		assertEquals(800, PictureUtil.getSmallBitmap(file.getPath(), 400, 500).getWidth());
	}

	@Test
	public void saveGivesTheUploadBody() {
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		byte[] jpeg = Base64.decode(PictureUtil.save(photo), Base64.DEFAULT);
		Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(64, back.getWidth());
		assertEquals(48, back.getHeight());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals(0xff, jpeg[0] & 0xff);
		assertEquals(0xd8, jpeg[1] & 0xff);
	}
}

/*
 * Carries all of its state in the intent extras set by startService and reads them back from
 * getIntent in both callbacks, since it keeps no fields. onCreate launches the camera or the
 * gallery once, and onActivityResult turns whichever answer arrives into a bitmap, compresses it
 * to the path, reports code and path to Lua, and finishes. So each launch yields exactly one
 * callback.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;

/** Asks the camera or the gallery for a picture, writes it to the path and answers the Lua callback. */
public class WebcamActivity extends Activity {
	public static void startService(Activity activity, String type, String path, String callback, String format) {
		activity.startActivity(new Intent(activity, WebcamActivity.class).putExtra("type", type)
				.putExtra("path", path).putExtra("callback", callback).putExtra("format", format));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any type other than "TakePhoto", including a missing one, opens the gallery.
		if ("TakePhoto".equals(getIntent().getStringExtra("type"))) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}

	/** The camera hands back a bitmap, the gallery a uri; code 0 with the path, or 1 with none when nothing came. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = getIntent().getStringExtra("path");
		int code = 1;
		if (resultCode == RESULT_OK && data != null) {
			try {
				// ACTION_IMAGE_CAPTURE without an output uri returns a small bitmap in the "data"
				// extra, while a gallery pick returns a content uri that is decoded here.
				Bitmap bitmap = data.getData() == null ? (Bitmap) data.getExtras().get("data")
						: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				FileOutputStream out = new FileOutputStream(path);
				// Any format other than "png", including null, writes JPEG. PNG is lossless, so
				// the quality of 90 affects only JPEG.
				bitmap.compress("png".equals(getIntent().getStringExtra("format")) ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				code = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Lua gets an answer even on cancel or failure, and there an empty path goes with code 1.
		GameHelper.callLuaFunction(getIntent().getStringExtra("callback"), code, code == 0 ? path : "");
		finish();
	}
}

/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager of
 * GameActivity.context, so it works only after GameActivity.onCreate has run.
 */
package com.game.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.game.core.GameActivity;

public class ClipUtils {
	/** The text of the primary clip, or "" when there is none. */
	public static String GetClipboard() {
		ClipData clip = manager().getPrimaryClip();
		// No clip, or a clip with no items, gives "" rather than null.
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		// coerceToText also turns uri and intent items into text, so a clip that is not text still
		// yields a string.
		return clip.getItemAt(0).coerceToText(GameActivity.context).toString();
	}

	public static void WriteClip(String text) {
		manager().setPrimaryClip(ClipData.newPlainText("text", text));
	}

	private static ClipboardManager manager() {
		return (ClipboardManager) GameActivity.context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}

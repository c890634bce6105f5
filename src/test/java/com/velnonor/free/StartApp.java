/*
 * Launches the app through AppTest's startApp, then walks the main menu's content view depth-first
 * and prints one line per visible view, giving its class, resource entry name, text and an image
 * mark, indented two spaces per level.
 */
package com.velnonor.free;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app from its launcher intent and prints what the main
 * menu's screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainMenu menu = startApp();
		System.out.println("Started " + menu.getClass().getSimpleName() + ":");
		print(menu.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Views without an id (View.NO_ID is -1) get no name.
		String name = view.getId() > 0 ? menuName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String image = view instanceof ImageView ? " (image)" : "";
		System.out.println(indent + view.getClass().getSimpleName() + name + text + image);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}

	private String menuName(int id) {
		try {
			// getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
			// that do not come from resources; those views print without a name.
			return " #" + context.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "";
		}
	}
}

package com.raldenia.qiangua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raldenia.qiangua.AppTest;
import com.raldenia.qiangua.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** J1 first launch: the guide pages, then the start button reports the install and opens registration. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideAndOpensRegistration() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		screenshot(activity.getWindow().getDecorView(), "target/welcome.png");

		pager.setCurrentItem(3);
		View start = activity.findViewById(R.id.top_text);
		assertEquals(View.VISIBLE, start.getVisibility());
		int before = server.requests("countinstal/persist").size();
		start.performClick();

		waitFor(() -> server.requests("countinstal/persist").size() > before);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity1.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	static void screenshot(View view, String path) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

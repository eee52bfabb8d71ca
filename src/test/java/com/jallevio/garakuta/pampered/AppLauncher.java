package com.jallevio.garakuta.pampered;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app in Robolectric as Android's launcher would: passes the first-start intro with its
 * done button, follows StartActivity to the chat, types each line of the file named by the system
 * property "input" into the chat box followed by Enter, prints the chat log and writes a
 * screenshot of the chat to target/chat.png. The README's start command runs it; a plain mvn test
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * NATIVE graphics on the class make draw() put real pixels into the screenshot.
     */
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        Intent introIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, introIntent).setup().get();
        intro.getDoneButton().performClick();
        int result = shadowOf(intro).getResultCode();
        System.out.println("intro: " + (result == Activity.RESULT_OK ? "passed" : "left"));
        shadowOf(start).receiveResult(introIntent, result, shadowOf(intro).getResultIntent());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The "input" property must be set; Paths.get(null) throws a NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
            ChatScreen.type(main, line);
        }

        for (DataMessage message : ChatScreen.log(main)) {
            System.out.println(message.type + ": " + message.message);
        }

        View decor = main.getWindow().getDecorView();
        // Measure and lay out again at the decor's current size, so views changed by the typed
        // lines are in place before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // createBitmap rejects a zero width or height, so the decor must already have its size
        // from setup().
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/chat.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/chat.png");
    }
}

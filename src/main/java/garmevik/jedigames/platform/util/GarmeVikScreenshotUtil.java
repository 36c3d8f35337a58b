/*
 * Draws a view into a bitmap of its current size and writes it as a PNG to the app's own pictures
 * directory, named with the current millisecond time. It then shows a toast with the file path, or
 * a failure message.
 */
package garmevik.jedigames.platform.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves an image of a view as a PNG in the app's pictures folder and toasts where.
 */
public class GarmeVikScreenshotUtil {
    public static void saveScreenShot(View view, Activity activity) {
        // A view that hasn't been laid out has a width or height of 0, and createBitmap throws
        // outside the try.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "garmevik_account_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            GarmeVikUtil.showToast(activity, "截图已保存至: " + file.getAbsolutePath());
        } catch (Exception e) {
            GarmeVikUtil.showToast(activity, "截图保存失败");
        }
    }
}

package cn.com.fenlatro.sjjx2.bis.ent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AE0080;
import cn.com.fenlatro.sjjx2.bis.ent.ent.AdActivity;

/**
 * The start: runs the app as its host would. Starts the backend replacement, opens the launcher AdActivity,
 * follows it to the login screen, prints the texts shown and writes target/start.png.
 * Run with: mvn test -Dtest=AppStart (surefire does not pick it up by itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        AE0080 login = Ui.follow(ad, AE0080.class);
        Ui.await(() -> !Ui.texts(login).isEmpty());
        show(login, new File("target/start.png"));
    }

    static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : Ui.texts(activity)) {
            System.out.println(text);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}

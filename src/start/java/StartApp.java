import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.example.desktop_ljuiqp8.myapplication.AppRun;
import com.example.desktop_ljuiqp8.myapplication.fragments.SearchFragment;
import com.example.desktop_ljuiqp8.myapplication.models.ListItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: launches MainActivity, follows it to the screen it
 * opens once the webservice stand-in has answered, prints that screen's visible texts and saves a
 * PNG of it (path in system property start.png). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // start() returns only after settling, so the requests of the opened screen have answered.
        Activity screen = AppRun.start();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(AppRun.texts(root));

        // The root is measured and laid out at 360x640 before drawing, matching the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Without the start.png property the picture goes to home.png in the working directory.
        String png = System.getProperty("start.png", "home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        StringBuilder subjects = new StringBuilder("Subject picker lists:");
        // An empty subject list prints only the heading.
        for (ListItem subject : SearchFragment.subjectList) {
            subjects.append(' ').append(subject.nameEn).append(';');
        }
        System.out.println(subjects);
    }
}

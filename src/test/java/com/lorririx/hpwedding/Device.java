/*
 * Stand-in for the device, its part of the start command (README): starts MainActivity, picks the
 * section named by -Dsection in the drawer (the first section when none is named), waits for its
 * loads, prints the texts on screen and saves a screenshot under target/. With -Doffline=true it
 * then drops the connection and picks the same section again, showing what the online fetch stored.
 */
package com.lorririx.hpwedding;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class Device extends AppTest {

    @Test
    public void run() throws Exception {
        start();
        String section = System.getProperty("section", activity.getResources().getStringArray(R.array.sections)[0]);
        show(section, section);
        if (Boolean.getBoolean("offline")) {
            goOffline();
            show(section, section + "-offline");
        }
    }

    void show(String section, String name) throws Exception {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(activity.findViewById(R.id.left_drawer));
        settle();
        open(section);
        System.out.println("== " + name);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + name + ".png");
    }

    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof GridView) {
            System.out.println("[" + ((GridView) view).getCount() + " photos]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

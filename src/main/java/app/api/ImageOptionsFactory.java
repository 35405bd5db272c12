package app.api;

import e1.g_2;

public class ImageOptionsFactory {

    public static g_2.f_2 createImageOptions () {

        // Builds image options with one boolean flag and three values set to 5.
        return new g_2.f_2.a_2().b(true)
               .c(5)
               .d(5)
               .e(5)
               .a();
    }
}

// Stand-in for MultiImageSelector's MultiImageSelectorFragment.Callback (obfuscated), implemented by the host activity.
package me.nereo.multi_image_selector;

import java.io.File;

public interface m {
    /** single mode: the picked image */
    void a(String path);

    /** multi mode: an image was selected */
    void b(String path);

    /** multi mode: an image was unselected */
    void c(String path);

    /** the photo taken with the camera */
    void a(File imageFile);
}

package com.bramerix.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Image addresses: storage keys get the Qiniu host, full addresses stay, sizes are appended. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void buildsQiniuAddressesFromKeysAndParameters() {
        ImageUtils.setqNiuHost("http://img.example/");
        assertEquals("http://img.example/a.jpg", ImageUtils.getUrl("a.jpg"));
        assertEquals("http://img.example/a.jpg", ImageUtils.getUrl("/a.jpg"));
        assertEquals("https://cdn.example/b.png", ImageUtils.getUrl("https://cdn.example/b.png"));
        assertEquals("", ImageUtils.getUrl(null));
        assertEquals("", ImageUtils.getImageUrl("", ImageUtils.getUserHeadImage()));

        assertEquals("http://img.example/a.jpg?imageView2/1/w/800/h/320",
                ImageUtils.getImageUrl("a.jpg", ImageUtils.generateClipParam(800, 320)));
        // A key saved after an upload keeps no parameter.
        assertEquals("http://img.example/k1", ImageUtils.getImageUrl("k1", ""));
        // An address that already asks Qiniu for a video frame gets the size as a next step.
        assertEquals("http://v.example/x.mp4?vframe/png/offset/1|imageView2/1/w/690/h/388",
                ImageUtils.getImageUrl("http://v.example/x.mp4?vframe/png/offset/1", ImageUtils.getLiveBigImage()));

        ImageUtils.setqNiuHost("img2.example");
        assertEquals("http://img2.example/a.jpg", ImageUtils.getUrl("a.jpg"));
    }
}

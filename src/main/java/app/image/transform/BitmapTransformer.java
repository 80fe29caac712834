/*
 * Declares one step that maps a bitmap to a resulting bitmap.
 */
package app.image.transform;

import android.graphics.Bitmap;

public interface BitmapTransformer {
    Bitmap transform(Bitmap bitmap);
}

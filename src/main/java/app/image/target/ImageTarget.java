/*
 * Describes where a loaded image goes: an id, a requested size and scale mode, an optional view, a
 * cleared state, and setters that report success.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.loader.core.model.ImageScale;

public interface ImageTarget {
    int getId();

    int getWidth();

    int getHeight();

    ImageScale getRequest();

    View getView();

    boolean isCleared();

    boolean setImageBitmap(Bitmap bitmap);

    boolean setDrawable(Drawable drawable);
}

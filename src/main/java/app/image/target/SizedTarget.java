/*
 * Implements an image target with no view that only carries a fixed size and scale mode. It
 * accepts every bitmap or drawable without keeping it and never reports itself cleared.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.loader.core.model.ImageSize;
import app.image.loader.core.model.ImageScale;

public class SizedTarget implements ImageTarget {
    public final ImageSize size;
    public final ImageScale request;

    public SizedTarget(ImageSize size, ImageScale request) {
        this.size = size;
        this.request = request;
    }

    @Override
    public ImageScale getRequest(){
        return this.request;
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        // Reports success without keeping the drawable, and setImageBitmap does the same.
        return true;
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getId() {
        // Returns Object's identity hash, so two targets with equal size and mode still get
        // different ids.
        return super.hashCode();
    }
}

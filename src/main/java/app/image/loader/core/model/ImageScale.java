/*
 * Names the two ways a decoded image can be fitted to its target size.
 */
package app.image.loader.core.model;

/**
 * How a decoded image meets its target: FIT_INSIDE keeps it whole within the target, CROP fills it.
 */
public enum ImageScale {
    FIT_INSIDE,
    CROP
}

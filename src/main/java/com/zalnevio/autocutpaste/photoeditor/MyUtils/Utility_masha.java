package com.zalnevio.autocutpaste.photoeditor.MyUtils;

/**
 * Values shared across the app's screens.
 */
public class Utility_masha {

    /**
     * Set by CreateCollageActivity_masha: 0 when a collage starts, -1 before an image is deleted.
     */
    public static int IMG2 = 0;
}

package com.lzy.imagepicker.view;

/** Stand-in for the image picker library: only the crop box styles; the stand-in does not crop. */
public class CropImageView {
    public enum Style { RECTANGLE, CIRCLE }
}

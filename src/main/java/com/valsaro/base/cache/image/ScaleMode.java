package com.valsaro.base.cache.image;

public enum ScaleMode {
    /**
     * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the
     * image will be equal to or less than the point-blank size. At least one dimension (width or height) will be equal
     * to the corresponding dimension of the point-blank size.
     */
    FIT_INSIDE,
    /**
     * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the
     * image will be equal to or larger than the point-blank size. At least one dimension (width or height) will be
     * equal to the corresponding dimension of the point-blank size.
     */
    CROP
}

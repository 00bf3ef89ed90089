package com.valsaro.base.cache.image;

public enum DecodeMode {
    /**
     * No down sampling
     */
    NONE,
    /**
     * Decode using {@link android.graphics.BitmapFactory.Options#inSampleSize} with power-of-two values
     * (<b>1,2,4,8,16...</b>).<br />
     * <b>Note:</b> Resulting bitmap may be in inaccurate dimension due to specified sample size. To improve this
     * consider to use {@linkplain #EXACTLY}.
     */
    IN_SAMPLE_POWER_OF_2,
    /**
     * Decode using {@link android.graphics.BitmapFactory.Options#inSampleSize} with int values (power-of-two and
     * non-power-of-two values).<br />
     * <b>Note:</b> Resulting bitmap may be in inaccurate dimension due to specified sample size. To improve this
     * consider to use {@linkplain #EXACTLY}.
     */
    IN_SAMPLE_INT,
    /**
     * {@linkplain #IN_SAMPLE_INT} + scale down using {@link android.graphics.Bitmap#createScaledBitmap(Bitmap, int, int, boolean)}
     * according to {@link ScaleMode}.
     * Old image is destroyed after resize.
     */
    EXACTLY,
    /**
     * {@linkplain #IN_SAMPLE_INT} + scale (down or up) using {@link android.graphics.Bitmap#createScaledBitmap(Bitmap, int, int, boolean)}
     * according to {@link ScaleMode}.
     * Old image is destroyed after resize.
     */
    EXACTLY_STRETCHED
}

package de.melretix.snapshot.ui.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * One entry of the interactive chart's analysis palette: the dot drawable that marks the analysis
 * and the color its series and token are drawn in.
 */
public class CBIACChartColor
{
    @DrawableRes
    private final int dotDrawable;
    @ColorInt
    private final int color;

    public CBIACChartColor(@DrawableRes int dotDrawable, @ColorInt int color)
    {
        this.dotDrawable = dotDrawable;
        this.color = color;
    }

    public int getColor()
    {
        return color;
    }
}

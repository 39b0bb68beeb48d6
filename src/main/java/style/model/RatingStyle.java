/*
 * Rating-widget style: border, color, star count, half-step flag and a double height on top of the
 * BaseStyle box fields. toString lists each of them.
 */
package style.model;

import attribute.Border;
import color.Color;

public final class RatingStyle extends BaseStyle {
    public final Border border;

    public final Color color;

    /**
     * Stored as given, with no range check, so zero or negative counts pass through.
     */
    public final int numberOfStars;
    /**
     * Flag kept with the star count, for half steps between stars.
     */
    public final boolean isHalfStepAllowed;
    /**
     * A double held alongside the inherited height, and printed separately from it.
     */
    public final double realHeight;

    @Override
    public final String toString() {
        return "RatingStyle{" +
                "border=" + this.border +
                ", color=" + this.color +
                ", numberOfStars=" + this.numberOfStars +
                ", isHalfStepAllowed=" + this.isHalfStepAllowed +
                ", realHeight=" + this.realHeight +
                ", height=" + this.height +
                ", width=" + this.width +
                ", margin=" + this.margin +
                ", padding=" + this.padding +
                ", display=" + this.display +
                '}';
    }

    public RatingStyle(BaseStyle vs, Border border, Color color, int numberOfStars, boolean isHalfStepAllowed, double realHeight) {
        super(vs);
        this.border = border;
        this.color = color;
        this.numberOfStars = numberOfStars;
        this.isHalfStepAllowed = isHalfStepAllowed;
        this.realHeight = realHeight;
    }
}

/*
 * Image style: a border and two double sizes alongside the BaseStyle box fields, all printed by
 * toString.
 */
package style.model;

import attribute.Border;

public final class ImageStyle extends BaseStyle {
    public final Border border;

    /**
     * These doubles are kept apart from the inherited height and width, and toString prints both
     * pairs side by side.
     */
    public final double realHeight;
    public final double realWidth;

    @Override
    public final String toString() {
        return "ImageStyle{" +
                "border=" + this.border +
                ", realHeight=" + this.realHeight +
                ", realWidth=" + this.realWidth +
                ", height=" + this.height +
                ", width=" + this.width +
                ", margin=" + this.margin +
                ", padding=" + this.padding +
                ", display=" + this.display +
                '}';
    }

    public ImageStyle(BaseStyle vs, Border border, double realHeight, double realWidth) {
        super(vs);
        this.border = border;
        this.realHeight = realHeight;
        this.realWidth = realWidth;
    }
}

/*
 * Style for a close control: the BaseStyle box fields plus a position code.
 */
package style.model;

import util.EnumNames;

public final class CloseStyle extends BaseStyle {

    /**
     * An int code that toString prints by name through EnumNames.positionName.
     */
    public final int position;

    @Override
    public final String toString() {
        return "CloseStyle{" +
                "position=" + EnumNames.positionName(position) +
                ", height=" + height +
                ", width=" + width +
                ", margin=" + margin +
                ", padding=" + padding +
                ", display=" + display +
                '}';
    }

    public CloseStyle(BaseStyle vs, int position) {
        super(vs);
        this.position = position;
    }
}

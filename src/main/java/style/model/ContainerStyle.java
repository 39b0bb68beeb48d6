/*
 * Container style that adds border, background and animation to the BaseStyle box fields. toString
 * lists the added fields first, then the inherited ones.
 */
package style.model;

import attribute.Animation;
import attribute.Border;
import background.Background;

public final class ContainerStyle extends BaseStyle {
    public final Border border;

    public final Background background;
    public final Animation animation;

    @Override
    public final String toString() {
        return "ContainerStyle{" +
                "border=" + this.border +
                ", background=" + this.background +
                ", animation=" + this.animation +
                ", height=" + this.height +
                ", width=" + this.width +
                ", margin=" + this.margin +
                ", padding=" + this.padding +
                ", display=" + this.display +
                '}';
    }

    public ContainerStyle(BaseStyle vs, Border border, Background background, Animation animation) {
        // vs is handed to BaseStyle. The three added parts are stored as given, with no null
        // check, and toString prints a null one as "null".
        super(vs);
        this.border = border;
        this.background = background;
        this.animation = animation;
    }
}

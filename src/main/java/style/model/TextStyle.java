/*
 * Text style: font, background and border on top of BaseStyle. The class is open for extension,
 * and ButtonStyle builds on it.
 */
package style.model;

import attribute.Border;
import background.Background;
import font.Font;

/**
 * Not final: ButtonStyle extends it and replaces toString with its own JSON-like form.
 */
public class TextStyle extends BaseStyle {
    public final Font font;

    public final Background background;
    public final Border border;

    @Override
    public String toString() {
        return "TextStyle{" +
                "font=" + this.font +
                ", background=" + this.background +
                ", border=" + this.border +
                ", height=" + this.height +
                ", width=" + this.width +
                ", margin=" + this.margin +
                ", padding=" + this.padding +
                ", display=" + this.display +
                '}';
    }

    /**
     * vs goes to BaseStyle. The three text parts are stored as given, and subclasses reach them
     * through these public fields.
     */
    public TextStyle(BaseStyle vs, Font font, Background background, Border border) {
        super(vs);
        this.font = font;
        this.background = background;
        this.border = border;
    }
}

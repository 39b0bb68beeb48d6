/*
 * Style for a button: a TextStyle with a minimum height added, whose toString renders the fields
 * as a nested JSON-like object.
 */
package style.model;

import attribute.Border;
import background.Background;
import font.Font;

public final class ButtonStyle extends TextStyle {
    public final int minHeight;

    @Override
    public final String toString() {
        // Produces {"ButtonStyle":{...}}. The chain closes the inner object and the append below
        // closes the outer one, so both are needed for balanced braces. Field values go in through
        // their own toString, unquoted.
        StringBuilder log = new StringBuilder("{\"ButtonStyle\":{\"minHeight\":")
                .append(this.minHeight)
                .append(", \"font\":")
                .append(this.font)
                .append(", \"background\":")
                .append(this.background)
                .append(", \"border\":")
                .append(this.border)
                .append(", \"height\":")
                .append(this.height)
                .append(", \"width\":")
                .append(this.width)
                .append(", \"margin\":")
                .append(this.margin)
                .append(", \"padding\":")
                .append(this.padding)
                .append(", \"display\":")
                .append(this.display)
                .append('}');
        log.append('}');
        return log.toString();
    }

    public ButtonStyle(BaseStyle vs, Font font, Background background, Border border, int minHeight) {
        // Font, background and border are stored by TextStyle, and vs goes on up to BaseStyle.
        super(vs, font, background, border);
        this.minHeight = minHeight;
    }
}

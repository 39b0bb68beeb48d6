/*
 * Wraps a single ScreenRule, and both equality and toString delegate to it.
 */
package app.campaign2;

import app.ui.StringUtils;

/**
 Acts as container for meta information to control campaign display.
 */
public final class DisplayControl {
    public final ScreenRule rules;

    @Override
    public final String toString() {
        return StringUtils.newStringBuilder("DisplayControl{rules=").append(this.rules).append('}').toString();
    }

    /**
     * The rule may be null; toString then appends "null", and equals still works.
     */
    public DisplayControl(ScreenRule rules) {
        this.rules = rules;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DisplayControl.class != obj.getClass()) {
            return false;
        }
        ScreenRule screenRule = this.rules;
        ScreenRule screenRule2 = ((DisplayControl) obj).rules;
        // A null rule equals only another null rule; otherwise ScreenRule.equals decides by screen
        // name and contexts.
        return screenRule != null ? screenRule.equals(screenRule2) : screenRule2 == null;
    }
}

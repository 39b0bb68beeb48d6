/*
 * Immutable snapshot of a show count, a last show time and a click flag, with a readable toString.
 */
package app.campaign2;

import app.ui.StringUtils;

public final class CampaignState {
    public final long showCount;
    public final boolean isClicked;
    public final long lastShowTime;


    /**
     * The constructor takes lastShowTime before isClicked, which differs from the field
     * declaration order.
     */
    public CampaignState(long showCount, long lastShowTime, boolean isClicked) {
        this.showCount = showCount;
        this.lastShowTime = lastShowTime;
        this.isClicked = isClicked;
    }


    @Override
    public final String toString() {
        return StringUtils.appendBoolAndChar(StringUtils.newStringBuilder("CampaignState(showCount=").append(this.showCount).append(", lastShowTime=").append(this.lastShowTime).append(", isClicked="), this.isClicked, ')');
    }
}

/*
 * Holds campaign attribution fields and a map of extra values, with value equality and a readable
 * string form. Equality and the hash both use source, medium, campaignName, campaignId, content,
 * term and extras but not sourceUrl. Two records that differ only in sourceUrl therefore compare
 * equal and hash alike, while toString still prints sourceUrl.
 */
package campaign;

import app.ui.StringUtils;

import java.util.HashMap;
import java.util.Objects;

public final class CampaignData {
  public String campaignId;
  public String campaignName;
  public String content;
  public HashMap extras;
  public String medium;
  public String source;
  public String sourceUrl;
  public String term;

  /**
   * Starts with an empty extras map so that equals and toString can call methods on it; every
   * string field stays null.
   */
  public CampaignData() {
    this.extras = new HashMap();
  }

  /**
   * Stores the given extras map itself, not a copy, so later changes to that map show through this
   * object.
   */
  public CampaignData(
      String source,
      String medium,
      String campaignName,
      String campaignId,
      String content,
      String term,
      String sourceUrl,
      HashMap extras) {
    this.source = source;
    this.medium = medium;
    this.campaignName = campaignName;
    this.campaignId = campaignId;
    this.content = content;
    this.term = term;
    this.sourceUrl = sourceUrl;
    this.extras = extras;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact class rather than instanceof; because the class is final, the two checks
    // agree.
    if (obj != null && CampaignData.class == obj.getClass()) {
      CampaignData campaignData = (CampaignData) obj;
      String str = this.source;
      // Each field check treats two nulls as equal and a null against a non-null as unequal.
      if (str != null ? !str.equals(campaignData.source) : campaignData.source != null) {
        return false;
      }
      String str2 = this.medium;
      if (str2 != null ? !str2.equals(campaignData.medium) : campaignData.medium != null) {
        return false;
      }
      String str3 = this.campaignName;
      if (str3 != null ? !str3.equals(campaignData.campaignName) : campaignData.campaignName != null) {
        return false;
      }
      String str4 = this.campaignId;
      if (str4 != null ? !str4.equals(campaignData.campaignId) : campaignData.campaignId != null) {
        return false;
      }
      String str5 = this.content;
      if (str5 != null ? !str5.equals(campaignData.content) : campaignData.content != null) {
        return false;
      }
      String str6 = this.term;
      if (str6 != null ? !str6.equals(campaignData.term) : campaignData.term != null) {
        return false;
      }
      return this.extras.equals(campaignData.extras);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(
        this.source,
        this.medium,
        this.campaignName,
        this.campaignId,
        this.content,
        this.term,
        this.extras);
  }

  @Override
  public final String toString() {
    // Example: source "mail", the other strings null and no extras give {source : 'mail', medium :
    // 'null', ... , term : 'null', extras : {}}.
    return StringUtils.newStringBuilder("{source : '")
        .append(this.source)
        .append('\'')
        .append(", medium : '")
        .append(this.medium)
        .append('\'')
        .append(", campaignName : '")
        .append(this.campaignName)
        .append('\'')
        .append(", campaignId : '")
        .append(this.campaignId)
        .append('\'')
        .append(", sourceUrl : '")
        .append(this.sourceUrl)
        .append('\'')
        .append(", content : '")
        .append(this.content)
        .append('\'')
        .append(", term : '")
        .append(this.term)
        .append('\'')
        .append(", extras : ")
        .append(this.extras.toString())
        .append('}')
        .toString();
  }
}

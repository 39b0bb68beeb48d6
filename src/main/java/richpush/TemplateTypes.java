/*
 * Names the template types in two fixed sets, basic and expandable. Four types appear in both,
 * while imageCarousel and imageBannerText are in the expandable set only.
 */
package richpush;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class TemplateTypes {
  /**
   * Membership checks go by exact, case-sensitive string match.
   */
  public static final Set basicTemplateTypes = SetsKt.setOf(new String[] {"stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"});
  public static final Set expandableTemplateTypes = SetsKt.setOf(new String[] {"stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"});

  static {
    SetsKt.setOf(new String[] {"stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"});
    SetsKt.setOf(new String[] {"stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"});
  }
}

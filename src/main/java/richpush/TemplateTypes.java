package richpush;

import collections.SetUtils;

import java.util.Set;

public abstract class TemplateTypes {
  /**
   * Every basic type is also expandable; imageCarousel and imageBannerText appear only in the
   * expandable set.
   */
  public static final Set basicTemplateTypes = SetUtils.newSet(new String[] {"stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"});
  public static final Set expandableTemplateTypes = SetUtils.newSet(new String[] {"stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"});

  static {
    SetUtils.newSet(new String[] {"stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"});
    SetUtils.newSet(new String[] {"stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"});
  }
}
